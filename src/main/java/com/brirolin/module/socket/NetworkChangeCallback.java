/*
 * Forwards Android connectivity callbacks to a SocketConnection. Capability changes are passed
 * straight on. When a network is lost, the capabilities of the network that is still active are
 * looked up and passed on in their place.
 */
package com.brirolin.module.socket;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    public final SocketConnection connection;
    public final ConnectivityManager connectivityManager;

    public NetworkChangeCallback(SocketConnection connection, ConnectivityManager manager) {
        super();
        this.connection = connection;
        this.connectivityManager = manager;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        connection.onNetworkCapabilitiesChanged(networkCapabilities);
    }

    @Override
    public final void onLost(Network network) {
        super.onLost(network);
        // With no manager, or with no active network left, a lost network leads to no call into
        // the connection. getNetworkCapabilities can return null, and that null is passed through
        // unchanged.
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            connection.onNetworkCapabilitiesChanged(networkCapabilities);
        }
    }

}
