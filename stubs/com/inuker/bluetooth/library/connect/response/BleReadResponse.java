// Stand-in for BluetoothKit's characteristic-read callback (com.inuker.bluetooth.library.connect.response),
// written from its callers' use in com/brirolin/feature/binding/connect/bt/BluetoothPost.kt.
package com.inuker.bluetooth.library.connect.response;

public interface BleReadResponse {
    void onResponse(int code, byte[] data);
}
