package com.braradex.jobs.settings;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.DeviceNightVisionActivity;
import com.braradex.app.device.activity.settings.DevicePictureSettingActivity;
import com.braradex.app.device.activity.settings.DeviceRebootActivity;
import com.braradex.app.device.activity.settings.DeviceRotateSettingV2Activity;
import com.braradex.app.device.activity.settings.SpeakerVolumeActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E10 night vision. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class NightVisionTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E10: the night vision screen turns the camera's night vision always on. */
    @Test
    public void nightVisionAlwaysOn() {
        CameraStandIn cam = run.signInWithCamera("gus@example.com", "XS0010", "Yard");
        cam.setFeature("XS0010", "DayNight", "yes");
        cam.setFeature("XS0010", "DoubleLight", "yes");
        int asked = Screens.asked(cam, "XS0010", 32790);
        Screens.open(run, "/device/night_light_vision", "XS0010", DeviceNightVisionActivity.class);
        Screens.waitAsked(run, cam, "XS0010", 32790, asked);
        run.tap(Screens.text(R.string.settings_always_night_mode));
        run.waitFor("night vision on (2) on the camera", () -> cam.nightVision("XS0010") == 2);
    }
}
