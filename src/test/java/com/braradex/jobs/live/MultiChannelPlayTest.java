package com.braradex.jobs.live;

import static com.braradex.jobs.live.LiveRun.CAM;

import com.braradex.app.device.activity.play.multi.SharedChannelPlayActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D5: the card of a two-lens camera opens the multi-channel player, which streams both lenses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MultiChannelPlayTest {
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
    public void aTwoLensCameraPlaysBothChannels() {
        CameraStandIn cam = LiveRun.signInWithListedCamera(run, "Lens-2ch");
        run.tap("Front door");
        run.followTo(SharedChannelPlayActivity.class);
        run.waitFor("both lenses streaming", () -> cam.received(CAM).stream().filter(c -> c == 511).count() >= 2
                && cam.videoFramesSent(CAM) > 0);
    }
}
