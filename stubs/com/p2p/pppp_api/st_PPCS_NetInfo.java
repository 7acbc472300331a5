// Stand-in for the CS2 PPCS network-detect result (com.p2p.pppp_api.st_PPCS_NetInfo), written from
// its callers' use in com/tg/app/camera/Cs2Camera.java; filled by PPCS_APIs.PPCS_NetworkDetect.
package com.p2p.pppp_api;

public class st_PPCS_NetInfo {
    byte bFlagInternet;
    byte bFlagHostResolved;
    byte bFlagServerHello;
    byte NAT_Type;
    String MyLanIP = "0.0.0.0";
    String MyWanIP = "0.0.0.0";

    public int getbFlagInternet() {
        return bFlagInternet;
    }

    public int getbFlagHostResolved() {
        return bFlagHostResolved;
    }

    public int getbFlagServerHello() {
        return bFlagServerHello;
    }

    public int getNAT_Type() {
        return NAT_Type;
    }

    public String getMyLanIP() {
        return MyLanIP;
    }

    public String getMyWanIP() {
        return MyWanIP;
    }
}
