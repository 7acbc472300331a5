package com.braradex.jobs.settings;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.AutoTrackingActivity;
import com.braradex.app.device.activity.settings.CustomBodyTrackActivity;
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

/** E12 auto tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AutoTrackingTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E12: the auto tracking switch turns tracking on on the camera. */
    @Test
    public void autoTrackingOn() {
        CameraStandIn cam = run.signInWithCamera("ned@example.com", "XS0012", "Lawn", "AutoTracking", "Yes");
        int asked = Screens.asked(cam, "XS0012", 1080);
        Screens.open(run, "/device/auto_tracking", "XS0012", AutoTrackingActivity.class);
        Screens.waitAsked(run, cam, "XS0012", 1080, asked);
        run.tap(run.view(R.id.sw_motion_track));
        run.waitFor("tracking on on the camera", () -> cam.trackingOn("XS0012"));
    }

    /**
     * E12: a camera whose AI capability is a plain "Yes" (no detection list): auto tracking shows its tracking row
     * and hides the human body row; tracking turned on there shows on when the screen is opened again.
     */
    @Test
    public void autoTrackingWithPlainAiCapability() {
        CameraStandIn cam = run.signInWithCamera("noa@example.com", "XS0212", "Porch", "AutoTracking", "Yes", "Cap-AI", "Yes");
        AutoTrackingActivity screen = Screens.open(run, "/device/auto_tracking", "XS0212", AutoTrackingActivity.class);
        run.waitFor("the tracking row shown, the human body row hidden", () ->
                run.root().findViewById(R.id.item_motion_track).isShown() && !run.root().findViewById(R.id.item_human).isShown());
        run.tap(run.view(R.id.sw_motion_track));
        run.waitFor("tracking on on the camera", () -> cam.trackingOn("XS0212"));
        screen.finish();
        Screens.open(run, "/device/auto_tracking", "XS0212", AutoTrackingActivity.class);
        android.widget.CompoundButton tracking = run.view(R.id.sw_motion_track);
        run.waitFor("the camera's tracking (on) shown", tracking::isChecked);
        run.waitFor("the human body row hidden", () -> !run.root().findViewById(R.id.item_human).isShown());
    }

    /** E12: the custom body tracking screen shows the camera's body detection; its tracking switch turns body tracking on on the camera. */
    @Test
    public void customBodyTrackingOn() {
        // the camera has body detection before the app signs in and reads its attributes
        CameraStandIn cam = run.signInWithCamera("nia@example.com", "XS0112", "Yard", "UDF", "{\"bodyDetec\":\"yes,track\"}");
        Screens.open(run, "/device/custom_body_tracking", "XS0112", CustomBodyTrackActivity.class);
        android.widget.CompoundButton detection = run.view(R.id.sw_motion_detect);
        run.waitFor("the camera's body detection (on) shown", detection::isChecked);
        run.tap(run.view(R.id.sw_body_track));
        run.waitFor("body tracking on on the camera", () -> cam.bodyTrackingOn("XS0112") && cam.bodyDetectionOn("XS0112"));
    }
}
