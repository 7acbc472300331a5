package com.braradex.jobs.playback;


import android.content.Intent;
import android.widget.TextView;

import com.brirolin.core.auto.test.PushNotificationTestActivity;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** L4: the debugging assistant's push notification test screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PushTestActivityTest {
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
    public void pushTestPassesItsFourChecks() {
        run.signInWithCamera("push@example.com", "cam-p1", "Gate");
        run.server.addMessage("cam-p1", System.currentTimeMillis() / 1000 - 60, "motion", "Motion seen");
        run.start(PushNotificationTestActivity.class, new Intent());
        run.pick("cam-p1");
        TextView status = run.view(com.brirolin.core.auto.test.R.id.status_text);
        // server push switch, the day's messages, the push channel binding and the app's permission all pass
        run.waitFor("the four checks passed", () -> "推送通知功能正常".contentEquals(status.getText()));
    }
}
