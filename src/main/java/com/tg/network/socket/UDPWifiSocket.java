package com.tg.network.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;

import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Searches over the Wi-Fi network (for example the camera's own access point, which has no
 * internet): the socket is bound to the Wi-Fi network and the request goes to the Wi-Fi gateway,
 * or to the broadcast address when the gateway is unknown.
 */
public class UDPWifiSocket extends TGUDPSocket {

    public UDPWifiSocket(Context context) {
        super(context);
    }

    @Override
    protected void prepareSocket(DatagramSocket socket) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                network.bindSocket(socket);
                return;
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected InetAddress targetAddress() throws Exception {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int gateway = wifiManager != null && wifiManager.getDhcpInfo() != null ? wifiManager.getDhcpInfo().gateway : 0;
        if (gateway == 0) {
            return InetAddress.getByName("255.255.255.255");
        }
        byte[] address = new byte[]{
                (byte) gateway, (byte) (gateway >>> 8), (byte) (gateway >>> 16), (byte) (gateway >>> 24)
        };
        return InetAddress.getByAddress(address);
    }
}
