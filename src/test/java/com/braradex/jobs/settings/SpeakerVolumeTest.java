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

/** E13 speaker volume. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SpeakerVolumeTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E13: the speaker volume screen shows the camera's volume; moving the slider sets it. */
    @Test
    public void speakerVolumeSetsTheCamera() {
        CameraStandIn cam = run.signInWithCamera("hal@example.com", "XS0013", "Gate");
        Screens.open(run, "/device/settings_speaker_volume", "XS0013", SpeakerVolumeActivity.class);
        TextView shown = run.view(R.id.tv_speaker_volume);
        run.waitFor("the camera's volume shown", () -> "60".contentEquals(shown.getText()));
        SeekBar bar = run.view(R.id.speaker_volume_seekbar);
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        int wanted = bar.getProgress();   // read at once: a later reading of the camera's attributes sets the bar again
        assertTrue(wanted > 60);
        AppRun.idle();
        run.waitFor("the new volume on the camera", () -> cam.speakerVolume("XS0013") == wanted);
    }
}
