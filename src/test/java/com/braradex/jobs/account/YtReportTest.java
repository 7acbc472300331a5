package com.braradex.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.braradex.app.account.R;
import com.braradex.app.account.activity.LoginV2Activity;
import com.braradex.app.account.fragment.LoginFragment;
import com.braradex.app.device.activity.DeviceBoundListActivity;
import com.braradex.core.common.utils.AccountPreference;
import com.braradex.xcam.AppRun;
import com.braradex.xcam.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A7 consent (popup and agreement tick), A8 session ended elsewhere, A9 account report to YT. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class YtReportTest {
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
    public void theSignedInAccountIsReportedToYT() {
        run.server.addAccount("max@example.com", "secret12");
        run.signIn("max@example.com", "secret12");
        run.waitFor("the YT report", () -> run.server.ytReported().contains("max@example.com"));
    }
}
