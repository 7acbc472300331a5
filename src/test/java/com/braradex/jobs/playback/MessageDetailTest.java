package com.braradex.jobs.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.braradex.app.message.activity.AlertMessageDetailActivity;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** G2: a message's detail page, opened from the Messages tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MessageDetailTest {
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
    public void detailShowsTheMessageAndPlaysItsClip() {
        MessagesTest.openMessages(run, "detail@example.com", true);
        View row = run.text("Motion seen");
        while (!(row instanceof com.aitsuki.swipe.SwipeLayout)) row = (View) row.getParent();
        run.tap(row.findViewById(com.braradex.app.device.R.id.container));
        AlertMessageDetailActivity detail = run.followTo(AlertMessageDetailActivity.class);
        assertEquals("cam-m1", detail.message.getDeviceId());
        run.text("Garden");
        // the clip is offered: the device has cloud storage in force
        View play = run.view(com.braradex.app.device.R.id.btn_play);
        assertTrue(play.isShown());
        // played: the event's clip comes from the cloud storage and its video replaces the still image
        View still = run.view(com.braradex.app.device.R.id.video_image);
        run.tap(play);
        run.waitFor("the clip fetched from the storage", () -> run.server.clipObjectsServed("cam-m1") > 0);
        run.waitFor("the clip's video shown", () -> !still.isShown());
    }
}
