package com.braradex.jobs.settings;

import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.AntiFlickerActivity;
import com.braradex.app.device.activity.settings.DeviceInfoActivity;
import com.braradex.app.device.activity.settings.DeviceUpdateNameActivity;
import com.braradex.app.device.activity.settings.FirmwareUpgradeActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;
import com.hjq.bar.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E3 rename the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RenameDeviceTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E3: the name row of the device info opens the rename screen; the new name reaches the backend. */
    @Test
    public void renamingTheDeviceReachesTheBackend() {
        run.signInWithCamera("dan@example.com", "XS0004", "Shed");
        Screens.open(run, "/device/info", "XS0004", DeviceInfoActivity.class);
        run.tap(run.view(R.id.device_name));
        run.followTo(DeviceUpdateNameActivity.class);
        TextView name = run.view(R.id.device_name);
        run.waitFor("the current name", () -> "Shed".contentEquals(name.getText()));
        name.setText("Workshop");
        TitleBar bar = run.view(R.id.titleBar);
        run.tap(bar.getRightView());
        run.waitFor("the new name on the backend", () -> "Workshop".equals(run.server.deviceNameOf("XS0004")));
    }
}
