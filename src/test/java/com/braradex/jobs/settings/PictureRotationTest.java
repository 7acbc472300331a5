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

/** E9 picture settings and rotation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PictureRotationTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E9: picture settings → rotation; the upside-down choice flips and mirrors the camera's picture. */
    @Test
    public void rotationFlipsThePicture() {
        CameraStandIn cam = run.signInWithCamera("fay@example.com", "XS0009", "Porch");
        Screens.open(run, "/device/settings_picture", "XS0009", DevicePictureSettingActivity.class);
        run.tap(run.view(R.id.rotate_frame));
        int asked = Screens.asked(cam, "XS0009", 882);
        run.followTo(DeviceRotateSettingV2Activity.class);
        Screens.waitAsked(run, cam, "XS0009", 882, asked);
        run.tap(Screens.text(R.string.rotate_frame_270));
        run.waitFor("the picture flipped and mirrored", () -> cam.flipped("XS0009") && cam.mirrored("XS0009"));
    }
}
