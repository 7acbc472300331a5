package com.braradex.jobs.adding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braradex.app.device.R;
import com.braradex.xcam.AppRun;
import com.braradex.app.device.activity.binding.BindingBluetoothScanActivity;
import com.braradex.app.device.activity.binding.ConnectActivity;
import com.braradex.app.device.activity.binding.QuitScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C2: scanning the label QR code of a camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ScanLabelTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = AddingSteps.signedIn(null);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** A label code of a 4G camera (vendor link) goes straight to binding; "&bt" goes to the Bluetooth search. */
    @Test
    public void aScannedLabelRoutesByItsWave() {
        QuitScanActivity scan = run.start(QuitScanActivity.class, new Intent());
        scan.onScanQRCodeSuccess("https://scan.vendor.example/c?cameraID=XC4G01&4g");
        Intent next = run.nextStarted();
        assertEquals(ConnectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("XC4G01", next.getStringExtra("deviceId"));
        assertEquals("G4", next.getStringExtra("type"));

        scan.onScanQRCodeSuccess("XCBT01&bt");
        next = run.nextStarted();
        assertEquals(BindingBluetoothScanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("XCBT01", next.getStringExtra("deviceId"));
    }
}
