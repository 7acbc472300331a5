package com.braradex.jobs.playback;

import android.content.Intent;

import com.braradex.app.device.activity.play.DeviceLiveActivity;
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
}
