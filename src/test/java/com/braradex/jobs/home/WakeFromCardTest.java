package com.braradex.jobs.home;

import android.app.Activity;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.play.CameraPlayActivity;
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
        Activity list = run.screen;
        run.tap("Shed");                          // the live view asks the camera whether it is on
        run.followTo(CameraPlayActivity.class);
        run.text("The device is turned off");
        run.screen.finish();                      // back to the list: the card shows the camera switched off
        run.screen = list;
        run.tap(run.view(DeviceListTest.card(run, "Shed"), R.id.btn_open));
        run.waitFor("the camera switched on", () -> camera.deviceSwitchOn("XC0009"));
    }
}
