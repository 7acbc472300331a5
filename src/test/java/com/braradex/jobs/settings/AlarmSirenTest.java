package com.braradex.jobs.settings;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.AlarmInsActivity;
import com.braradex.app.device.activity.settings.NotificationSettingsV2Activity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import android.widget.CompoundButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E18 alarm siren. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AlarmSirenTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * E18: the alarm siren switch of the deterrent settings turns the camera's buzzer on; the tone list
     * marks the camera's tone, and choosing the built-in tone sets it on the camera.
     */
    @Test
    public void sirenOn() {
        CameraStandIn cam = run.signInWithCamera("rey@example.com", "XS0018", "Shop");
        cam.setAlarmTone("XS0018", 1);
        int asked = Screens.asked(cam, "XS0018", 32822);
        Screens.open(run, "/device/settings_alarm_ins", "XS0018", AlarmInsActivity.class);
        Screens.waitAsked(run, cam, "XS0018", 32822, asked);
        run.tap(run.view(R.id.switch_light));
        run.waitFor("the siren on on the camera", () -> cam.buzzerOn("XS0018"));
        String[] tones = run.screen.getResources().getStringArray(R.array.default_voice);
        run.waitFor("the camera's tone (1) marked", () -> run.text(tones[1]).isSelected());
        run.tap(tones[0]);
        run.waitFor("the built-in tone (0) on the camera", () -> cam.alarmTone("XS0018") == 0);
    }
}
