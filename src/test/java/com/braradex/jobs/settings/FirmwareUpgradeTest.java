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

/** E4 firmware upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class FirmwareUpgradeTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Signs in with a camera on 01000000 and offers it 01020000. */
    private CameraStandIn cameraOfferedAnUpgrade() {
        CameraStandIn cam = run.signInWithCamera("fox@example.com", "XS0004F", "Loft");
        cam.setFirmwareVersion("XS0004F", "01000000");
        run.server.offerFirmware("XS0004F", "01020000", "Sharper night vision");
        return cam;
    }

    /** From device info: the firmware row opens the upgrade screen, which shows the offer; upgrade now. */
    private void upgradeFromDeviceInfo() {
        Screens.open(run, "/device/info", "XS0004F", DeviceInfoActivity.class);
        run.tap(run.view(R.id.item_hard_version));
        run.followTo(FirmwareUpgradeActivity.class);
        run.text("Sharper night vision");
        run.tap(run.view(R.id.btn_next));
    }

    /** E4: the firmware row shows the offered version; upgrading installs it on the camera and reports success. */
    @Test
    public void firmwareUpgradeInstallsTheOfferedVersion() {
        CameraStandIn cam = cameraOfferedAnUpgrade();
        upgradeFromDeviceInfo();
        run.waitFor("the new firmware on the camera", () -> "01020000".equals(cam.firmwareVersion("XS0004F")));
        run.waitFor("the upgrade reported done", () -> run.screen.findViewById(R.id.upgrade_success).isShown());
    }

    /** E4: a status check that fails once (server error) does not end the polling: the upgrade still reports success. */
    @Test
    public void upgradeReportsSuccessAfterAFailedStatusCheck() {
        cameraOfferedAnUpgrade();
        run.server.failNextFirmwareStatus();
        upgradeFromDeviceInfo();
        run.waitFor("the upgrade reported done", () -> run.screen.findViewById(R.id.upgrade_success).isShown());
    }
}
