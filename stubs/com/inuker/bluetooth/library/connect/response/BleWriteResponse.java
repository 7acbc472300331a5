// Stand-in for BluetoothKit's characteristic-write callback (com.inuker.bluetooth.library.connect.response),
// written from its callers' use in com/brirolin/feature/binding/connect/bt/BluetoothPost.kt.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
