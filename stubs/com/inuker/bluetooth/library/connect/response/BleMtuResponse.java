// Stand-in for BluetoothKit's MTU callback (com.inuker.bluetooth.library.connect.response), written
// from its callers' use in com/brirolin/feature/binding/connect/bt/BluetoothConnect.kt.
package com.inuker.bluetooth.library.connect.response;

public interface BleMtuResponse {
    void onResponse(int code, Integer mtu);
}
