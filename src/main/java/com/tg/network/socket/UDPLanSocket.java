package com.tg.network.socket;

import android.content.Context;

import java.net.InetAddress;

/**
 * Searches the local network the phone is on: the request goes to the broadcast address.
 */
public class UDPLanSocket extends TGUDPSocket {

    public UDPLanSocket(Context context) {
        super(context);
    }

    @Override
    protected InetAddress targetAddress() throws Exception {
        return InetAddress.getByName("255.255.255.255");
    }
}
