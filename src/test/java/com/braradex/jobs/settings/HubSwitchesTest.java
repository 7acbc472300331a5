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

/** E1 the settings hub: inline switches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HubSwitchesTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E1: the hub shows the camera's status LED and microphone; their switches and the alarm light's change the camera. */
    @Test
    public void hubSwitchesChangeTheCamera() {
        CameraStandIn cam = run.signInWithCamera("ann@example.com", "XS0001", "Porch");
        cam.setFeature("XS0001", "ExtInstructions", "status-led");
        Screens.hub(run);
        CompoundButton led = run.view(R.id.sw_led);
        CompoundButton mic = run.view(R.id.sw_item_mic);
        run.waitFor("the LED and microphone states read from the camera", () -> led.isChecked() && mic.isChecked());
        run.tap(led);
        run.waitFor("the camera's LED off", () -> !cam.ledOn("XS0001"));
        run.tap(mic);
        run.waitFor("the camera's microphone off", () -> !cam.microphoneOn("XS0001"));
        run.tap(run.view(R.id.sw_alarm_lump));
        run.waitFor("the camera's alarm light on", () -> cam.alarmLightOn("XS0001"));
    }
}
