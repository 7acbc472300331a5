// Stand-in for BluetoothKit's search result (com.inuker.bluetooth.library.search), written from its
// callers' use in com/brirolin/feature/binding/search/DeviceBindingSearchBluetooth.kt, which treats
// the name "NULL" as a device without a name.
package com.inuker.bluetooth.library.search;

public class SearchResult {
    private final String name;
    private final String address;
    private final int rssi;

    public SearchResult(String name, String address, int rssi) {
        this.name = name == null || name.isEmpty() ? "NULL" : name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }
}
