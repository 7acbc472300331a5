package com.braradex.jobs.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.braradex.app.message.activity.AlertMessageDetailActivity;
import com.braradex.app.message.fragment.MessageListFragment;
import com.braradex.xcam.AppRun;
import com.google.android.material.tabs.TabLayout;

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

    /** True when a row of the message list shows this text (the filter labels above it may too). */
    private boolean listed(View page, String text) {
        AppRun.idle();
        View list = page.findViewById(android.R.id.list);
        return AppRun.find(list, v -> v instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) v).getText())) != null;
    }

    /** Signs in with a camera that reported a motion and a sound event, and opens the Messages tab. */
    private View openMessages(String account, boolean withStorage) {
        run.signInWithCamera(account, "cam-m1", "Garden");
        if (withStorage) run.server.grantService("cam-m1", "storage", 30);
        long now = System.currentTimeMillis() / 1000;
        run.server.addMessage("cam-m1", now - 120, "motion", "Motion seen");
        run.server.addMessage("cam-m1", now - 60, "sound", "Sound heard");
        View tab = run.text("Messages");
        while (!(tab instanceof TabLayout.TabView)) tab = (View) tab.getParent();
        run.tap(tab);
        View page = run.fragmentView(MessageListFragment.class);
        run.waitFor("today's events listed", () -> listed(page, "Motion seen") && listed(page, "Sound heard"));
        return page;
    }

    @Test
    public void detailShowsTheMessageAndPlaysItsClip() {
        openMessages("detail@example.com", true);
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
