// Stand-in for the BluetoothKit client holder (com.inuker.bluetooth.library.ClientManager), written
// from its callers' use in com/brirolin/feature/binding: one BluetoothClient for the application.
package com.inuker.bluetooth.library;

import com.blankj.utilcode.util.Utils;

public class ClientManager {
    private static BluetoothClient client;

    public static synchronized BluetoothClient getClient() {
        if (client == null) {
            client = new BluetoothClient(Utils.getApp());
        }
        return client;
    }
}
