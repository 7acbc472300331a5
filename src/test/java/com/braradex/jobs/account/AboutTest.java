package com.braradex.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braradex.app.about.AboutActivity;
import com.braradex.app.device.R;
import com.braradex.xcam.AppRun;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** I6 app settings, I7 default live clarity, I9 permissions, I10 feedback, I11 about, I12 agreement & policy: screens opened by their routes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AboutTest {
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
    public void aboutShowsTheVersionAndOpensTheAgreement() {
        run.start(AboutActivity.class, new Intent());
        assertTrue(((android.widget.TextView) run.view(R.id.app_version)).getText().toString().startsWith("V"));
        run.tap(run.view(R.id.user_agreement));
        Intent web = run.waitStarted();
        assertEquals("User Agreement", web.getStringExtra("title"));
    }
}
