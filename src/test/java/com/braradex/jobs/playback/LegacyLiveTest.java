package com.braradex.jobs.playback;

import android.content.Intent;
import android.view.View;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.play.DeviceLiveActivity;
import com.braradex.jobs.live.LiveRun;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D10: the legacy live page (/device/live): it connects to the camera and receives its live video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LegacyLiveTest {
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
    public void playsTheCamerasLiveVideo() {
        CameraStandIn camera = run.signInWithCamera("legacy@example.com", "cam-l1", "Porch");
        run.start(DeviceLiveActivity.class, new Intent().putExtra("deviceId", "cam-l1"));
        run.waitFor("the camera streaming live video", () -> camera.videoFramesSent("cam-l1") > 0);
    }

    /** A camera with echo cancellation: a tap on talk (a finger put down and lifted) leaves two-way talk on. */
    @Test
    public void aTapOnTalkStartsTalkWithAnEchoCancellingCamera() {
        CameraStandIn camera = run.signInWithCamera("legacy@example.com", "cam-l2", "Porch", "Microphone", "aec");
        LiveRun.grantMediaPermissions();
        DeviceLiveActivity page = run.start(DeviceLiveActivity.class, new Intent().putExtra("deviceId", "cam-l2"));
        run.waitFor("the camera streaming live video", () -> camera.videoFramesSent("cam-l2") > 0);
        // talk's mode (tap or hold) comes with the camera's stored attributes, which may reach the page after the video
        run.waitFor("the page knowing the camera's echo cancelling", () -> LiveRun.field(page, "renderCaptor") != null);
        View talk = run.view(R.id.btn_talk);
        LiveRun.press(talk, 0.5f, 0.5f);
        run.waitFor("the camera hearing the phone, talk shown on", () -> camera.speaking("cam-l2") && talk.isSelected());
    }
}
