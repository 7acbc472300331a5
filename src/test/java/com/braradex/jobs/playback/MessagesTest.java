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

/** G1: the Messages tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MessagesTest {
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
    static boolean listed(View page, String text) {
        AppRun.idle();
        View list = page.findViewById(android.R.id.list);
        return AppRun.find(list, v -> v instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) v).getText())) != null;
    }

    /** Signs in with a camera that reported a motion and a sound event, and opens the Messages tab. */
    static View openMessages(AppRun run, String account, boolean withStorage) {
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
    public void listFiltersByDateAndTypeAndDeletes() {
        View page = openMessages(run, "msg@example.com", false);
        run.server.addMessage("cam-m1", System.currentTimeMillis() / 1000 - 86400, "pir", "Person passed");

        // yesterday, then today again, in the strip of days
        androidx.recyclerview.widget.RecyclerView days = run.view(page, com.braradex.app.device.R.id.calender_list);
        int today = days.getAdapter().getItemCount() - 1;
        run.waitFor("yesterday in the strip", () -> days.findViewHolderForAdapterPosition(today - 1) != null);
        run.tap(days.findViewHolderForAdapterPosition(today - 1).itemView);
        run.waitFor("yesterday's event alone", () -> listed(page, "Person passed")
                && !listed(page, "Motion seen") && !listed(page, "Sound heard"));
        AppRun.later(600);
        run.tap(days.findViewHolderForAdapterPosition(today).itemView);
        run.waitFor("today's events again", () -> listed(page, "Motion seen"));

        run.tap(run.view(page, com.braradex.app.device.R.id.ll_type_filter));
        run.tap("Sound heard");          // in the type filter popup
        run.tap("OK");
        run.waitFor("only the sound event listed", () -> !listed(page, "Motion seen") && listed(page, "Sound heard"));

        View row = AppRun.find(page.findViewById(android.R.id.list), v -> v instanceof android.widget.TextView
                && "Sound heard".contentEquals(((android.widget.TextView) v).getText()));
        while (!(row instanceof com.aitsuki.swipe.SwipeLayout)) row = (View) row.getParent();
        run.tap(row.findViewById(com.braradex.app.device.R.id.btn_delete));
        run.text("Delete this message?");
        run.tap("OK");
        run.waitFor("the message deleted on the backend", () -> run.server.messageCount("cam-m1") == 2);
        run.waitFor("the row gone", () -> !listed(page, "Sound heard"));
    }
}
