package com.braradex.jobs.home;

import com.braradex.app.device.R;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B4: a camera that is switched off is turned on from its card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class WakeFromCardTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theOpenButtonSwitchesTheCameraOn() {
        CameraStandIn camera = run.signInWithCamera("hal@example.com", "XC0009", "Shed");
        camera.setDeviceSwitch("XC0009", false);
        run.tap(run.view(DeviceListTest.card(run, "Shed"), R.id.btn_open));
        run.waitFor("the camera switched on", () -> camera.deviceSwitchOn("XC0009"));
    }
}
