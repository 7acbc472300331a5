package com.braradex.jobs.settings;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.DeviceRecordSettingActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E16 recording settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RecordingModeTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E16: the recording settings read the camera's full-time mode; choosing alarm recording and an awake time sets them on the camera. */
    @Test
    public void recordingModeAlarm() {
        CameraStandIn cam = run.signInWithCamera("lea@example.com", "XS0016", "Attic");
        int asked = Screens.asked(cam, "XS0016", 786);
        Screens.open(run, "/device/settings_record", "XS0016", DeviceRecordSettingActivity.class);
        Screens.waitAsked(run, cam, "XS0016", 786, asked);
        run.tap(Screens.text(R.string.record_model_alarm));
        run.waitFor("alarm recording (1) on the camera", () -> cam.recordMode("XS0016") == 1);
        run.tap("40 s");
        run.waitFor("the camera awake for 40", () -> cam.awakeTime("XS0016") == 40);
    }

    /** E16: a battery camera's recording settings, opened from the hub, show its power strategy; choosing another sets it on the camera. */
    @Test
    public void batteryStrategy() {
        CameraStandIn cam = run.signInWithCamera("lia@example.com", "XS0116", "Shed");
        cam.setFeature("XS0116", "BatteryCam", "dormant");
        cam.setFeature("XS0116", "RecordConf", "yes");
        Screens.hub(run);
        run.waitFor("the recording row of a camera with recording settings", () -> run.root().findViewById(R.id.item_video).isShown());
        run.tap(run.view(R.id.item_video));
        run.followTo(DeviceRecordSettingActivity.class);
        run.waitFor("the camera's strategy (performance first) chosen", () -> run.text(Screens.text(R.string.strategy_mode_performance_first)).isSelected());
        run.tap(Screens.text(R.string.strategy_mode_ps_always_recording));
        run.waitFor("always recording (5) on the camera", () -> cam.batteryStrategy("XS0116") == 5);
    }
}
