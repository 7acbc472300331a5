package com.tg.network.socket;

import android.content.Context;

import java.net.InetAddress;

/**
 * Searches the local network the phone is on: the request goes to the broadcast address, or to
 * the address the system property {@link #ADDRESS_PROPERTY} names.
 */
public class UDPLanSocket extends TGUDPSocket {
    public static final String ADDRESS_PROPERTY = "xcam.lan.address";

    public UDPLanSocket(Context context) {
        super(context);
    }

    @Override
    protected InetAddress targetAddress() throws Exception {
        return InetAddress.getByName(System.getProperty(ADDRESS_PROPERTY, "255.255.255.255"));
    }
}
