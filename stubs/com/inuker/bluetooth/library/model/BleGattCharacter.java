// Stand-in for BluetoothKit's GATT characteristic model (com.inuker.bluetooth.library.model), written
// from its callers' use in com/brirolin/feature/binding/connect/bt/BluetoothConnect.kt.
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class BleGattCharacter {
    private final UUID uuid;
    private final int property;

    public BleGattCharacter(BluetoothGattCharacteristic characteristic) {
        uuid = characteristic.getUuid();
        property = characteristic.getProperties();
    }

    public UUID getUuid() {
        return uuid;
    }

    /** BluetoothGattCharacteristic.PROPERTY_* flags. */
    public int getProperty() {
        return property;
    }
}
