package com.braradex.jobs.live;

import static com.braradex.jobs.live.LiveRun.CAM;

import android.view.View;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.play.fragment.YunFragment;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D3: the pan pad under the player turns the camera; a preset point is added from the preset list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = ShadowRenderedTextureView.class)
public class PtzTest {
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
    public void thePanPadTurnsTheCameraAndAPresetPointIsSaved() {
        CameraStandIn cam = LiveRun.signInWithCamera(run, "SupportPTZ", "yes,PresetPos", "Cap-Zoom", "yes");
        LiveRun.openPlayer(run, cam);
        View pan = run.view(run.fragmentView(YunFragment.class), R.id.pan);
        run.waitFor("the pad laid out", () -> pan.getWidth() > 0);
        float x = cam.ptzPosition(CAM)[0];
        LiveRun.press(pan, 0.1f, 0.5f);
        run.waitFor("the camera turned left", () -> cam.ptzPosition(CAM)[0] < x);

        // a preset point: the preset list's add tile saves the current view as point 1 on the camera
        run.tap(run.view(R.id.btn_look_local));
        run.tap(run.view(R.id.icon_content));
        run.tap(run.view(R.id.btn_confirm));
        run.waitFor("preset 1 on the camera", () -> cam.presetIndexes(CAM).contains(1));
    }
}
