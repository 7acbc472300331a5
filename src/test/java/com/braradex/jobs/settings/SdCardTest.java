package com.braradex.jobs.settings;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.AutoTrackingActivity;
import com.braradex.app.device.activity.settings.DeviceRecordSettingActivity;
import com.braradex.app.device.activity.settings.SDStorageV2Activity;
import com.braradex.app.device.activity.settings.motion.MotionDetectActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E15 SD card state and format. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SdCardTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E15: the SD card screen shows the card's use and formats it on confirmation. */
    @Test
    public void sdCardIsFormatted() {
        CameraStandIn cam = run.signInWithCamera("oli@example.com", "XS0015", "Stairs");
        cam.setSdCard("XS0015", true, 0, 20_000, 15_000);
        int asked = Screens.asked(cam, "XS0015", 32816);
        Screens.open(run, "/device/settings_sdcard", "XS0015", SDStorageV2Activity.class);
        Screens.waitAsked(run, cam, "XS0015", 32816, asked);
        run.text("25%");
        run.tap(run.view(R.id.btn_next));
        run.tap(Screens.text(R.string.dialog_btn_confirm_format));
        run.waitFor("the card formatted", () -> cam.formatCount("XS0015") == 1);
    }
}
