package com.braradex.jobs.live;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.play.PSPListActivity;
import com.braradex.app.device.activity.play.multi.SharedChannelPlayActivity;
import com.braradex.app.device.activity.play.multi.fragment.PtzFragment;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D3: the preset list, opened from the multi-channel player's PTZ panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PresetListTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** D5: the preset points button of the multi-channel player's PTZ panel opens the preset list, which lists the camera's presets. */
    @Test
    public void thePtzPanelOpensTheCamerasPresetList() {
        CameraStandIn cam = LiveRun.signInWithListedCamera(run, "Lens-2ch", "SupportPTZ", "yes,PresetPos");
        cam.addPreset(LiveRun.CAM, 2, "Gate");
        cam.addPreset(LiveRun.CAM, 7, "Porch");
        run.tap("Front door");
        run.followTo(SharedChannelPlayActivity.class);
        run.tap(run.view(run.fragmentView(PtzFragment.class), R.id.btn_look_local));
        run.tap(run.view(R.id.btn_psp_list));
        run.followTo(PSPListActivity.class);
        run.text("2");
        run.text("7");
    }
}
