package com.braradex.jobs.settings;


import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.DeviceInfoActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E2 device info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DeviceInfoTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E2: the device name row opens the device info with its id, the camera's Wi-Fi, firmware version and anti-flicker frequency. */
    @Test
    public void deviceInfoShowsIdWifiFirmwareAndFrequency() {
        CameraStandIn cam = run.signInWithCamera("cat@example.com", "XS0003", "Hall");
        cam.setSsid("XS0003", "HomeNet-5G");
        cam.setFirmwareVersion("XS0003", "01020304");
        Screens.hub(run);
        run.tap(run.view(R.id.device_name));
        run.followTo(DeviceInfoActivity.class);
        run.text("XS0003");
        run.text("HomeNet-5G");
        run.text("Firmware version 1.2.3.4");
        run.text(Screens.text(R.string.frequency_50));
    }
}
