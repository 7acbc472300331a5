// Stand-in for BluetoothKit's search request (com.inuker.bluetooth.library.search), written from its
// callers' use in com/brirolin/feature/binding/search/DeviceBindingSearchBluetooth.kt: a sequence of
// BLE and classic scan phases, each with its duration, run in the order they were added.
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.List;

public class SearchRequest {
    public static final int SEARCH_TYPE_BLE = 1;
    public static final int SEARCH_TYPE_CLASSIC = 2;

    /** One scan phase: {type, durationMs}. */
    private final List<int[]> tasks;

    private SearchRequest(List<int[]> tasks) {
        this.tasks = tasks;
    }

    public List<int[]> getTasks() {
        return tasks;
    }

    public static class Builder {
        private final List<int[]> tasks = new ArrayList<>();

        public Builder searchBluetoothLeDevice(int durationMs) {
            tasks.add(new int[]{SEARCH_TYPE_BLE, durationMs});
            return this;
        }

        public Builder searchBluetoothClassicDevice(int durationMs) {
            tasks.add(new int[]{SEARCH_TYPE_CLASSIC, durationMs});
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(new ArrayList<>(tasks));
        }
    }
}
