package com.braradex.jobs.live;

import static com.braradex.jobs.live.LiveRun.CAM;

import android.view.View;

import com.braradex.app.device.R;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D4: the fullscreen pan's cruise buttons start a cruise of that mode on the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CruisePanTest {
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
    public void theFullscreenPanStartsAVerticalCruise() {
        CameraStandIn cam = LiveRun.signInWithCamera(run, "SupportPTZ", "yes,Cruise");
        LiveRun.openPlayer(run, cam);
        run.tap(run.view(R.id.btn_screen_change));
        run.tap(run.view(R.id.btn_yun));
        View yunPan = run.view(R.id.yun_pan);
        LiveRun.press(run.view(yunPan, R.id.zoom_out), 0.5f, 0.5f);
        run.waitFor("a vertical cruise", () -> cam.cruiseMode(CAM) == 1);
    }
}
