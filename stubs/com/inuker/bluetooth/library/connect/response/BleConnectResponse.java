// Stand-in for BluetoothKit's connect callback (com.inuker.bluetooth.library.connect.response),
// written from its callers' use in com/brirolin/feature/binding/connect/bt/BluetoothConnect.kt.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    /** code is BluetoothClient.REQUEST_SUCCESS or a failure code; profile is never null (empty on failure). */
    void onResponse(int code, BleGattProfile profile);
}
