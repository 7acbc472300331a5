// Stand-in for BluetoothKit's GATT profile model (com.inuker.bluetooth.library.model), written from
// its callers' use in com/brirolin/feature/binding/connect/bt/BluetoothConnect.kt: the services found
// by discovery (empty when the connect failed).
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

public class BleGattProfile {
    private final List<BleGattService> services = new ArrayList<>();

    public BleGattProfile(List<BluetoothGattService> gattServices) {
        if (gattServices != null) {
            for (BluetoothGattService service : gattServices) {
                services.add(new BleGattService(service));
            }
        }
    }

    public List<BleGattService> getServices() {
        return services;
    }
}
