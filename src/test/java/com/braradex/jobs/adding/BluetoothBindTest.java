package com.braradex.jobs.adding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.binding.BindingBluetoothScanActivity;
import com.braradex.app.device.activity.binding.BindingDeviceWifiConfigureActivity;
import com.braradex.app.device.activity.binding.BindingNameConfigureActivity;
import com.braradex.app.device.activity.binding.ConnectActivity;
import com.braradex.xcam.AppRun;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C5: adding a camera over Bluetooth (the camera's GATT side is the phone's simulated Bluetooth). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class BluetoothBindTest {
    private static final String MAC = "A4:C1:38:00:50:01";
    private AppRun run;

    @Before
    public void setUp() {
        run = AddingSteps.signedIn("ble@example.com");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The camera found in the scan gets the Wi-Fi and bind token over GATT, reports them and is the account's. */
    @Test
    public void aCameraFoundOverBluetoothGetsTheWifiAndIsBound() throws Exception {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice camera = adapter.getRemoteDevice(MAC);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic wifiCharacter = new BluetoothGattCharacteristic(
                UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(wifiCharacter);
        shadowOf(camera).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).notifyConnection(MAC);
        });

        run.start(BindingBluetoothScanActivity.class, new Intent());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        run.waitFor("the Bluetooth scan", () -> !shadowOf(scanner).getScanCallbacks().isEmpty());
        byte[] name = "AICAM_XC5001".getBytes(StandardCharsets.UTF_8);
        ByteBuffer advert = ByteBuffer.allocate(name.length + 2).put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, advert.array());
        for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            callback.onScanResult(1, new ScanResult(camera, record, -50, 0));
        }
        run.text("AICAM_XC5001");
        run.tap(run.view(R.id.startAdd));

        run.followTo(BindingDeviceWifiConfigureActivity.class);
        ((TextView) run.view(R.id.wifi_ssid)).setText("HomeNet");
        ((TextView) run.view(R.id.wifi_password)).setText("wifi-pass");
        run.tap(run.view(R.id.btn_next));
        run.followTo(ConnectActivity.class);
        run.waitFor("the Wi-Fi written to the camera", () -> wifiCharacter.getValue() != null);

        // the camera reads the binding content (ssid 64, password 64, user id, token 48) and reports it
        byte[] packet = wifiCharacter.getValue();
        ByteBuffer content = ByteBuffer.wrap(packet, packet.length - 244, 244).slice().order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("HomeNet", text(content, 0, 64));
        JsonObject report = new JsonObject();
        report.addProperty("user_id", String.valueOf(content.getInt(128)));
        report.addProperty("bind_token", text(content, 132, 48));
        run.server.reportBinding(report.toString(), "XC5001");
        run.followTo(BindingNameConfigureActivity.class);
        assertTrue(run.server.devicesOf("ble@example.com").contains("XC5001"));
    }

    private static String text(ByteBuffer content, int offset, int length) {
        byte[] field = new byte[length];
        for (int i = 0; i < length; i++) field[i] = content.get(offset + i);
        int end = 0;
        while (end < length && field[end] != 0) end++;
        return new String(Arrays.copyOf(field, end), StandardCharsets.UTF_8);
    }
}
