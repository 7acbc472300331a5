package com.braradex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.AddDeviceShareActivity;
import com.braradex.app.device.activity.settings.DeviceShareActivity;
import com.braradex.app.mine.setting.ScanActivity;
import com.braradex.xcam.AppRun;
import com.google.android.material.tabs.TabLayout;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** F4: accepting a share by scanning its QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AcceptShareCodeTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
        run.server.addAccount("bob@example.com", "secret12");
        run.server.addAccount("carol@example.com", "secret12");
        run.server.addAccount("dave@example.com", "secret12");
        run.server.addDevice("bob@example.com", "XC0001", "Front door");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** F4: the share code scanned on the scan screen (opened from Me) adds the device to the account. */
    @Test
    public void aScannedShareCodeAddsTheDevice() {
        String code = run.server.newShareCode("XC0001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        run.signIn("carol@example.com", "secret12");
        TabLayout tabs = run.view(R.id.tabLayout);
        run.tap(tabs.getTabAt(3).view);
        run.tap(run.view(R.id.btn_qr_scan));
        ScanActivity scan = run.followTo(ScanActivity.class);

        scan.onScanQRCodeSuccess(code);
        run.waitFor("carol added on the backend",
                () -> run.server.sharedWith("XC0001").equals(Collections.singletonList("carol@example.com")));
        run.waitFor("the scan screen closed", scan::isFinishing);
        assertTrue(run.server.devicesOf("carol@example.com").contains("XC0001"));
    }
}
