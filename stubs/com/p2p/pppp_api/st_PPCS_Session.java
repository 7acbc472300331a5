// Stand-in for the CS2 PPCS session information (com.p2p.pppp_api.st_PPCS_Session), written from its
// callers' use in com/tg/app/camera/Cs2Camera.java; filled by PPCS_APIs.PPCS_Check for an open
// session.
package com.p2p.pppp_api;

public class st_PPCS_Session {
    String MyWanIP = "0.0.0.0";
    String RemoteIP = "0.0.0.0";
    int RemotePort;
    /** 0 = direct P2P, 1 = relay. */
    int Mode;

    public String getMyWanIP() {
        return MyWanIP;
    }

    public String getRemoteIP() {
        return RemoteIP;
    }

    public int getRemotePort() {
        return RemotePort;
    }

    public int getMode() {
        return Mode;
    }
}
