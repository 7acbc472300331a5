package com.braradex.jobs.live;

import static com.braradex.jobs.live.LiveRun.CAM;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.play.fragment.YunFragment;
import com.braradex.app.device.activity.settings.CruiseSettingActivity;
import com.braradex.app.device.activity.settings.CruiseTrackActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D4: a cruise route over the camera's preset points, set up from the live view's cruise popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CruiseTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aCruiseRouteOverTwoPresetsIsSavedOnTheCamera() {
        CameraStandIn cam = LiveRun.signInWithCamera(run, "SupportPTZ", "yes,Cruise,PresetPos");
        cam.addPreset(CAM, 1, "Gate");
        cam.addPreset(CAM, 2, "Porch");
        LiveRun.openPlayer(run, cam);
        run.tap(run.view(run.fragmentView(YunFragment.class), R.id.btn_cruise));
        run.tap("Settings");
        run.followTo(CruiseSettingActivity.class);
        run.tap(run.view(R.id.btn_add));
        CruiseTrackActivity track = run.followTo(CruiseTrackActivity.class);
        // the add button offers the camera's presets once the screen has read them
        run.waitFor("the preset picker", () -> {
            if (run.shows("Preset point 1")) return true;
            run.tap(run.view(R.id.btn_add_psp));
            return false;
        });
        run.tap("Preset point 1");
        run.tap("Preset point 2");
        run.tap(run.view(android.R.id.button2));
        ((TextView) run.view(R.id.track_name)).setText("Yard");
        run.tap(track.getBinding().titleBar.getRightView());
        run.waitFor("the route on the camera", () -> cam.trackIndexes(CAM).contains(1));
        assertEquals(java.util.Arrays.asList(1, 2), cam.trackPoints(CAM, 1));
    }
}
