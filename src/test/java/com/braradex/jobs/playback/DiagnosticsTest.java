package com.braradex.jobs.playback;


import android.content.Intent;
import android.view.View;

import com.braradex.app.mine.setting.AppSettingActivity;
import com.braradex.xcam.AppRun;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** L1: the debugging assistant (app settings, "Log report"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DiagnosticsTest {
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
    public void assistantUploadsTheLogs() {
        run.signInWithCamera("diag@example.com", "cam-d1", "Desk");
        run.start(AppSettingActivity.class, new Intent());
        View entry = run.view(com.braradex.app.device.R.id.item_log_report);
        run.tap(entry);          // attaches the assistant to the row
        AppRun.later(600);
        run.tap(entry);          // opens its panel
        run.tap(run.view(com.brirolin.core.trouble.shooting.R.id.logging_upload));
        run.waitFor("the logs uploaded to the log service", () -> run.server.logUploads() == 1);
    }
}
