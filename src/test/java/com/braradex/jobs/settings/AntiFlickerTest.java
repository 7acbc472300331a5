package com.braradex.jobs.settings;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.AntiFlickerActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E5 anti-flicker (power frequency). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AntiFlickerTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E5: the screen reads the camera's 50 Hz once connected; choosing 60 Hz sets the camera to 60 Hz. */
    @Test
    public void choosing60HzSetsTheCamera() {
        CameraStandIn cam = run.signInWithCamera("hal@example.com", "XS0005", "Kitchen");
        int asked = Screens.asked(cam, "XS0005", 1076);
        Screens.open(run, "/device/anti_flicker", "XS0005", AntiFlickerActivity.class);
        Screens.waitAsked(run, cam, "XS0005", 1076, asked);
        run.tap(Screens.text(R.string.frequency_60));
        run.waitFor("the camera at 60 Hz", () -> cam.powerFrequency("XS0005") == 60);
    }
}
