// Stand-in for the CS2 PPCS P2P library wrapper (com.p2p.pppp_api.PPCS_APIs + libPPCS_API.so),
// written from its callers' use in com/tg/app/camera/Cs2Camera.java. The native device transport
// is not rebuilt: initialisation and network detection work on this machine, but no device can be
// reached, so connects report "device not online" and session calls report an invalid session.
package com.p2p.pppp_api;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class PPCS_APIs {
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_ALREADY_INITIALIZED = -2;
    public static final int ERROR_PPCS_TIME_OUT = -3;
    public static final int ERROR_PPCS_INVALID_ID = -4;
    public static final int ERROR_PPCS_INVALID_PARAMETER = -5;
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;

    private static boolean initialized = false;

    public static synchronized int PPCS_Initialize(byte[] parameter) {
        if (parameter == null) {
            return ERROR_PPCS_INVALID_PARAMETER;
        }
        if (initialized) {
            return ERROR_PPCS_ALREADY_INITIALIZED;
        }
        initialized = true;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static synchronized int PPCS_DeInitialize() {
        if (!initialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        initialized = false;
        return ERROR_PPCS_SUCCESSFUL;
    }

    /**
     * Fills in this machine's LAN address. Nothing outside is contacted, so internet reachability,
     * P2P server resolution and the server hello stay 0, the NAT type stays 0 (unknown) and the WAN
     * address stays "0.0.0.0".
     */
    public static int PPCS_NetworkDetect(st_PPCS_NetInfo netInfo, int udpPort) {
        if (!initialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        if (netInfo == null) {
            return ERROR_PPCS_INVALID_PARAMETER;
        }
        netInfo.bFlagInternet = 0;
        netInfo.bFlagHostResolved = 0;
        netInfo.bFlagServerHello = 0;
        netInfo.NAT_Type = 0;
        netInfo.MyWanIP = "0.0.0.0";
        netInfo.MyLanIP = lanAddress();
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_Connect(String did, byte enableLanSearch, int udpPort) {
        return connect(did);
    }

    public static int PPCS_ConnectByServer(String did, byte enableLanSearch, int udpPort, String serverString) {
        return connect(did);
    }

    public static int PPCS_Check(int sessionHandle, st_PPCS_Session sessionInfo) {
        return sessionCall();
    }

    public static int PPCS_Check_Buffer(int sessionHandle, byte channel, int[] writeSize, int[] readSize) {
        return sessionCall();
    }

    public static int PPCS_Read(int sessionHandle, byte channel, byte[] data, int[] size, int timeoutMs) {
        if (size != null && size.length > 0) {
            size[0] = 0;
        }
        return sessionCall();
    }

    public static int PPCS_Write(int sessionHandle, byte channel, byte[] data, int size) {
        return sessionCall();
    }

    public static int PPCS_Close(int sessionHandle) {
        return sessionCall();
    }

    public static int PPCS_ForceClose(int sessionHandle) {
        return sessionCall();
    }

    private static int connect(String did) {
        if (!initialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        if (did == null || did.trim().isEmpty()) {
            return ERROR_PPCS_INVALID_PARAMETER;
        }
        // No device transport is present, so no device is ever found online.
        return ERROR_PPCS_DEVICE_NOT_ONLINE;
    }

    /** No session is ever opened, so every handle is unknown. */
    private static int sessionCall() {
        return initialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
    }

    private static String lanAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no interface information: report no LAN address
        }
        return "0.0.0.0";
    }
}
