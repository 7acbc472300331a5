// Stand-in for BluetoothKit's search callback (com.inuker.bluetooth.library.search.response), written
// from its callers' use in com/brirolin/feature/binding/search/DeviceBindingSearchBluetooth.kt.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
