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

    /** E2: the device name row opens the device info with its id and the camera's Wi-Fi. */
    @Test
    public void deviceInfoShowsIdAndWifi() {
        CameraStandIn cam = run.signInWithCamera("cat@example.com", "XS0003", "Hall");
        cam.setSsid("XS0003", "HomeNet-5G");
        Screens.hub(run);
        run.tap(run.view(R.id.device_name));
        run.followTo(DeviceInfoActivity.class);
        run.text("XS0003");
        run.text("HomeNet-5G");
    }
}
