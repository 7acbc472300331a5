package com.braradex.jobs.settings;

import android.widget.CompoundButton;

import com.braradex.app.device.R;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E7 more settings: the device power switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DevicePowerSwitchTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E7: hub → more settings; the power switch shows the camera on, switching it off turns the camera off. */
    @Test
    public void powerSwitchTurnsTheCameraOff() {
        CameraStandIn cam = run.signInWithCamera("ida@example.com", "XS0007", "Garage");
        cam.setFeature("XS0007", "ExtInstructions", "status-led,close-device");
        int asked = Screens.asked(cam, "XS0007", 1046);
        Screens.moreSettings(run);
        CompoundButton power = run.view(R.id.sw_device_switch);
        Screens.waitAsked(run, cam, "XS0007", 1046, asked);
        run.waitFor("the camera shown on", power::isChecked);
        run.tap(power);
        run.waitFor("the camera switched off", () -> !cam.deviceSwitchOn("XS0007"));
    }
}
