// Stand-in for BluetoothKit's BLE client (com.inuker.bluetooth.library.BluetoothClient), written from
// its callers' use in com/brirolin/feature/binding (BluetoothConnect.kt, BluetoothPost.kt,
// DeviceBindingSearchBluetooth.kt). Built on android.bluetooth: GATT connect + service discovery,
// one queued GATT operation at a time (read, write, MTU), and LE/classic scans run in sequence.
// All work and all callbacks run on the main thread. Without a usable adapter every request answers
// BLUETOOTH_DISABLED.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleMtuResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
    public static final int REQUEST_CANCELED = -2;
    public static final int ILLEGAL_ARGUMENT = -3;
    public static final int BLUETOOTH_DISABLED = -5;
    public static final int REQUEST_TIMEDOUT = -7;
    public static final int REQUEST_DENIED = -9;

    public static final int STATUS_DEVICE_CONNECTED = BluetoothProfile.STATE_CONNECTED;
    public static final int STATUS_DEVICE_DISCONNECTED = BluetoothProfile.STATE_DISCONNECTED;

    /** Longest wait for the answer to one queued GATT operation. */
    private static final long OPERATION_TIMEOUT_MS = 10000;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private Search search;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the adapter to switch on; false when there is no adapter or it refuses. */
    @SuppressWarnings("deprecation")
    public boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        try {
            return adapter != null && (adapter.isEnabled() || adapter.enable());
        } catch (SecurityException e) {
            return false;
        }
    }

    /** STATUS_DEVICE_CONNECTED once the link is up, otherwise STATUS_DEVICE_DISCONNECTED. */
    public int getConnectStatus(String mac) {
        synchronized (connections) {
            Connection connection = connections.get(mac);
            return connection == null ? STATUS_DEVICE_DISCONNECTED : connection.state;
        }
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        main.post(() -> {
            BluetoothAdapter adapter = adapter();
            if (adapter == null || !adapter.isEnabled()) {
                response.onResponse(BLUETOOTH_DISABLED, new BleGattProfile(null));
            } else if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
                response.onResponse(ILLEGAL_ARGUMENT, new BleGattProfile(null));
            } else {
                connection(mac).connect(adapter.getRemoteDevice(mac), options, response);
            }
        });
    }

    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        Operation operation = new Operation(Operation.MTU, null, null, null);
        operation.mtu = mtu;
        operation.mtuResponse = response;
        enqueue(mac, operation);
    }

    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        Operation operation = new Operation(Operation.READ, service, character, null);
        operation.readResponse = response;
        enqueue(mac, operation);
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        Operation operation = new Operation(Operation.WRITE, service, character, value);
        operation.writeResponse = response;
        enqueue(mac, operation);
    }

    /** Runs the request's scan phases in order; a search already running is canceled first. */
    public void search(SearchRequest request, SearchResponse response) {
        main.post(() -> {
            if (search != null) {
                search.cancel();
            }
            search = new Search(request.getTasks(), response);
            search.start();
        });
    }

    public void stopSearch() {
        main.post(() -> {
            if (search != null) {
                search.cancel();
            }
        });
    }

    private Connection connection(String mac) {
        synchronized (connections) {
            Connection connection = connections.get(mac);
            if (connection == null) {
                connection = new Connection();
                connections.put(mac, connection);
            }
            return connection;
        }
    }

    private void enqueue(String mac, Operation operation) {
        main.post(() -> {
            Connection connection;
            synchronized (connections) {
                connection = mac == null ? null : connections.get(mac);
            }
            if (!isBluetoothOpened()) {
                operation.done(BLUETOOTH_DISABLED, null);
            } else if (connection == null || connection.gatt == null || connection.state != STATUS_DEVICE_CONNECTED) {
                operation.done(REQUEST_FAILED, null);
            } else {
                connection.operations.add(operation);
                connection.next();
            }
        });
    }

    /** One queued GATT request and the callback that gets its answer. */
    private static class Operation {
        static final int READ = 1;
        static final int WRITE = 2;
        static final int MTU = 3;

        final int kind;
        final UUID service;
        final UUID character;
        final byte[] value;
        int mtu;
        BleReadResponse readResponse;
        BleWriteResponse writeResponse;
        BleMtuResponse mtuResponse;

        Operation(int kind, UUID service, UUID character, byte[] value) {
            this.kind = kind;
            this.service = service;
            this.character = character;
            this.value = value;
        }

        /** Sends the request; false when it could not be sent. */
        @SuppressWarnings("deprecation")
        boolean start(BluetoothGatt gatt) {
            if (kind == MTU) {
                return gatt.requestMtu(mtu);
            }
            BluetoothGattService gattService = service == null ? null : gatt.getService(service);
            BluetoothGattCharacteristic characteristic =
                    gattService == null || character == null ? null : gattService.getCharacteristic(character);
            if (characteristic == null) {
                return false;
            }
            if (kind == READ) {
                return gatt.readCharacteristic(characteristic);
            }
            characteristic.setValue(value);
            return gatt.writeCharacteristic(characteristic);
        }

        void done(int code, Object result) {
            if (kind == READ) {
                readResponse.onResponse(code, (byte[]) result);
            } else if (kind == WRITE) {
                writeResponse.onResponse(code);
            } else {
                mtuResponse.onResponse(code, (Integer) result);
            }
        }
    }

    /** The GATT link to one device; touched only on the main thread (state is also read elsewhere). */
    private class Connection extends BluetoothGattCallback {
        volatile int state = STATUS_DEVICE_DISCONNECTED;
        BluetoothGatt gatt;
        BleGattProfile profile;
        BleConnectResponse pending;
        BleConnectOptions options;
        final ArrayDeque<Operation> operations = new ArrayDeque<>();
        Operation current;
        private final Runnable connectTimeout = () -> failConnect(REQUEST_TIMEDOUT);
        private final Runnable operationTimeout = () -> finish(REQUEST_TIMEDOUT, null);

        void connect(BluetoothDevice device, BleConnectOptions options, BleConnectResponse response) {
            if (state == STATUS_DEVICE_CONNECTED && profile != null) {
                response.onResponse(REQUEST_SUCCESS, profile);
                return;
            }
            if (pending != null) {
                BleConnectResponse previous = pending;
                pending = null;
                previous.onResponse(REQUEST_CANCELED, new BleGattProfile(null));
            }
            pending = response;
            this.options = options;
            main.removeCallbacks(connectTimeout);
            main.postDelayed(connectTimeout, options.getConnectTimeout());
            if (gatt != null) {
                return; // an attempt is already under way; its outcome answers this request
            }
            try {
                gatt = device.connectGatt(context, false, this);
            } catch (SecurityException e) {
                failConnect(REQUEST_DENIED);
                return;
            }
            if (gatt == null) {
                failConnect(REQUEST_FAILED);
            }
        }

        private void failConnect(int code) {
            main.removeCallbacks(connectTimeout);
            close();
            if (pending != null) {
                BleConnectResponse response = pending;
                pending = null;
                response.onResponse(code, new BleGattProfile(null));
            }
        }

        private void close() {
            state = STATUS_DEVICE_DISCONNECTED;
            profile = null;
            if (gatt != null) {
                try {
                    gatt.disconnect();
                    gatt.close();
                } catch (SecurityException ignored) {
                    // permission withdrawn: the link is dropped with the process
                }
                gatt = null;
            }
            if (current != null) {
                finish(REQUEST_FAILED, null);
            }
            while (!operations.isEmpty()) {
                operations.poll().done(REQUEST_FAILED, null);
            }
        }

        void next() {
            if (current != null || operations.isEmpty() || gatt == null) {
                return;
            }
            current = operations.poll();
            boolean sent;
            try {
                sent = current.start(gatt);
            } catch (SecurityException e) {
                sent = false;
            }
            if (sent) {
                main.postDelayed(operationTimeout, OPERATION_TIMEOUT_MS);
            } else {
                finish(REQUEST_FAILED, null);
            }
        }

        private void finish(int code, Object result) {
            main.removeCallbacks(operationTimeout);
            Operation operation = current;
            current = null;
            if (operation != null) {
                operation.done(code, result);
            }
            next();
        }

        private void finish(BluetoothGatt from, int kind, int status, Object result) {
            main.post(() -> {
                if (from == gatt && current != null && current.kind == kind) {
                    finish(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED, result);
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt from, int status, int newState) {
            main.post(() -> {
                if (from != gatt) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    state = STATUS_DEVICE_CONNECTED;
                    main.removeCallbacks(connectTimeout);
                    if (pending != null) {
                        main.postDelayed(connectTimeout, options.getServiceDiscoverTimeout());
                    }
                    boolean started;
                    try {
                        started = gatt.discoverServices();
                    } catch (SecurityException e) {
                        started = false;
                    }
                    if (!started) {
                        failConnect(REQUEST_FAILED);
                    }
                } else {
                    failConnect(REQUEST_FAILED);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt from, int status) {
            main.post(() -> {
                if (from != gatt) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failConnect(REQUEST_FAILED);
                    return;
                }
                main.removeCallbacks(connectTimeout);
                profile = new BleGattProfile(gatt.getServices());
                if (pending != null) {
                    BleConnectResponse response = pending;
                    pending = null;
                    response.onResponse(REQUEST_SUCCESS, profile);
                }
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt from, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            finish(from, Operation.READ, status, value == null ? null : value.clone());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt from, BluetoothGattCharacteristic characteristic, int status) {
            finish(from, Operation.WRITE, status, null);
        }

        @Override
        public void onMtuChanged(BluetoothGatt from, int mtu, int status) {
            finish(from, Operation.MTU, status, mtu);
        }
    }

    /** One search: its scan phases run one after another on the main thread. */
    private class Search {
        private final List<int[]> tasks;
        private final SearchResponse response;
        private int index;
        private BluetoothLeScanner scanner;
        private ScanCallback scanCallback;
        private BroadcastReceiver receiver;
        private final Runnable phaseEnd = () -> {
            endPhase();
            nextPhase();
        };

        Search(List<int[]> tasks, SearchResponse response) {
            this.tasks = tasks;
            this.response = response;
        }

        void start() {
            response.onSearchStarted();
            nextPhase();
        }

        void cancel() {
            main.removeCallbacks(phaseEnd);
            endPhase();
            search = null;
            response.onSearchCanceled();
        }

        private void found(String name, String address, int rssi) {
            if (search == this) {
                response.onDeviceFounded(new SearchResult(name, address, rssi));
            }
        }

        private void nextPhase() {
            BluetoothAdapter adapter = adapter();
            if (adapter == null || !adapter.isEnabled()) {
                cancel();
                return;
            }
            if (index >= tasks.size()) {
                search = null;
                response.onSearchStopped();
                return;
            }
            int[] task = tasks.get(index++);
            try {
                if (task[0] == SearchRequest.SEARCH_TYPE_BLE) {
                    startLe(adapter);
                } else {
                    startClassic(adapter);
                }
            } catch (SecurityException e) {
                endPhase();
            }
            main.postDelayed(phaseEnd, task[1]);
        }

        private void startLe(BluetoothAdapter adapter) {
            scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                return;
            }
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
                    String address = result.getDevice().getAddress();
                    int rssi = result.getRssi();
                    main.post(() -> found(name, address, rssi));
                }
            };
            scanner.startScan(scanCallback);
        }

        private void startClassic(BluetoothAdapter adapter) {
            receiver = new BroadcastReceiver() {
                @Override
                @SuppressWarnings("deprecation")
                public void onReceive(Context c, Intent intent) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        found(intent.getStringExtra(BluetoothDevice.EXTRA_NAME), device.getAddress(),
                                intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE));
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            adapter.startDiscovery();
        }

        private void endPhase() {
            try {
                if (scanner != null && scanCallback != null) {
                    scanner.stopScan(scanCallback);
                }
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                    BluetoothAdapter adapter = adapter();
                    if (adapter != null) {
                        adapter.cancelDiscovery();
                    }
                }
            } catch (RuntimeException ignored) {
                // adapter switched off or permission withdrawn: the scan has already ended
            }
            scanner = null;
            scanCallback = null;
            receiver = null;
        }
    }
}
