package com.braradex.jobs.live;

import static com.braradex.jobs.live.LiveRun.CAM;

import android.view.View;
import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D2: the quick controls under the player (controls tab) change the camera's state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class QuickControlsTest {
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
    public void theControlsTabSwitchesTheStatusLightOffAndOnAndFlipsThePicture() {
        CameraStandIn cam = LiveRun.signInWithCamera(run, "ExtInstructions", "status-led", "RotateVideo", "cw90,cw180");
        cam.setLed(CAM, true);
        LiveRun.openPlayer(run, cam);
        run.tap(run.view(R.id.play_nav_control));
        waitForLightTile("Turn off");
        run.tap("Status light");
        run.waitFor("the LED off", () -> !cam.ledOn(CAM));
        waitForLightTile("Turn on");
        LiveRun.betweenTaps();
        run.tap("Status light");
        run.waitFor("the LED on", () -> cam.ledOn(CAM));

        // flip, then mirror, of the camera's picture
        LiveRun.betweenTaps();
        run.tap("Flip");
        run.waitFor("the picture flipped", () -> cam.pictureMode(CAM, 0) == 1);
        LiveRun.betweenTaps();
        run.tap("Mirror");
        run.waitFor("the picture mirrored", () -> cam.pictureMode(CAM, 0) == 2);
    }

    /** Waits for the status light's tile to offer this switch (its summary). */
    private void waitForLightTile(String summary) {
        run.waitFor("the status light's tile offering " + summary, () -> {
            View label = AppRun.find(run.root(), v -> v instanceof TextView && "Status light".contentEquals(((TextView) v).getText()));
            return label != null && summary.contentEquals(((TextView) ((View) label.getParent()).findViewById(R.id.summary)).getText());
        });
    }
}
