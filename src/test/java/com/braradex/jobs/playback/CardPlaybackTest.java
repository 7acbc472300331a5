package com.braradex.jobs.playback;

import android.content.Intent;
import android.view.View;

import com.braradex.app.device.activity.play.CameraPlayActivity;
import com.braradex.app.device.activity.play.fragment.CardPlayBackFragment;
import com.braradex.core.ui.view.scheduletimeruler.ScaleTimeRulerView;
import com.braradex.jobs.live.ShadowRenderedTextureView;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D7: the SD-card playback tab of the live view (openIndex 3): the card's recordings of today, the last one playing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = ShadowRenderedTextureView.class)
public class CardPlaybackTest {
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
    public void showsTheCardsRecordingsOnTheTimeRulerAndPlaysOne() {
        CameraStandIn camera = run.signInWithCamera("card@example.com", "cam-sd1", "Hall");
        long now = System.currentTimeMillis();
        camera.addSdRecording("cam-sd1", now - 900_000, now - 300_000, 0);
        run.start(CameraPlayActivity.class, new Intent()
                .putExtra("deviceId", "cam-sd1").putExtra("openIndex", 3).putExtra("isWifi", true));
        View page = run.fragmentView(CardPlayBackFragment.class);
        ScaleTimeRulerView ruler = run.view(page, com.braradex.app.device.R.id.time_ruler);
        run.waitFor("the recording on the time ruler", () -> ruler.getData() != null && !ruler.getData().isEmpty());
        run.waitFor("the camera playing the recording from its card", () -> camera.playbackCommand("cam-sd1") == 16);
        // played from 5 minutes before its end: the cursor follows the played video past that
        run.waitFor("the cursor following the played video", () -> ruler.getCursorTimeValue() > now - 600_000);
    }
}
