package com.braradex.jobs.live;

import static com.braradex.jobs.live.LiveRun.CAM;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braradex.app.device.R;
import com.braradex.app.device.activity.play.call.VideoCallPlayActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D8: the video call screen of a ringing camera: answered, the camera's video flows, hung up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = ShadowRenderedTextureView.class)
public class VideoCallTest {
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
    public void anIncomingCallIsAnsweredAndHungUp() {
        LiveRun.grantMediaPermissions();
        CameraStandIn cam = LiveRun.signInWithCamera(run, "Microphone", "aec", "Screen", "h264:320x240");
        ARouter.getInstance().build("/device/video_call_player")
                .withString("deviceId", CAM).withBoolean("callMobile", true).navigation();
        VideoCallPlayActivity call = run.followTo(VideoCallPlayActivity.class);
        run.waitFor("connected to the camera", () -> cam.received(CAM).contains(32804));
        run.tap(run.view(R.id.btn_accept));
        run.waitFor("the call answered", () -> cam.callAnswer(CAM) == 1);
        run.waitFor("the camera's video", () -> cam.videoFramesSent(CAM) > 0);
        android.view.View screenshot = call.findViewById(R.id.btn_screen_shot);
        run.waitFor("the call under way (its controls enabled)", screenshot::isEnabled);
        run.tap(run.view(R.id.btn_deny));
        run.waitFor("the call hung up", () -> cam.callAnswer(CAM) == 4);
        assertTrue(call.isFinishing());
    }
}
