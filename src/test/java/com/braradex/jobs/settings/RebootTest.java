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

/** E14 reboot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RebootTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E14: the reboot screen reboots the camera and shows the progress. */
    @Test
    public void rebootRestartsTheCamera() {
        CameraStandIn cam = run.signInWithCamera("ivy@example.com", "XS0014", "Lobby");
        Screens.open(run, "/device/settings_reboot", "XS0014", DeviceRebootActivity.class);
        run.tap(run.view(R.id.btn_reboot));
        run.waitFor("the camera rebooted", () -> cam.rebootCount("XS0014") == 1);
        run.waitFor("the progress shown", () -> run.screen.findViewById(R.id.progress_content).isShown());
    }
}
