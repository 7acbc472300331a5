package com.braradex.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.braradex.app.account.activity.LoginV2Activity;
import com.braradex.app.device.R;
import com.braradex.app.mine.setting.AccountManagerActivity;
import com.braradex.app.mine.setting.AppSettingActivity;
import com.braradex.core.common.utils.AccountPreference;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** I1 profile header, I2 nickname, I8 language, I3/I4 account manager and log out, I5 delete account: from the "Me" tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LogOutTest {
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
    public void logOutFromTheAccountManagerEndsTheSession() {
        MeTab.signInTo(run, "erin@example.com");
        run.tap(run.view(R.id.btn_manager_account));
        run.followTo(AccountManagerActivity.class);
        run.tap(run.view(R.id.btn_exit_app));
        logsOut("erin@example.com");
    }

    /** A test of its own: a second sign-in in one test met requests the first session still sent unsigned after logging out. */
    @Test
    public void logOutFromTheAppSettingsEndsTheSession() {
        MeTab.signInTo(run, "erin@example.com");
        run.tap(run.view(R.id.btn_item_setting));
        run.followTo(AppSettingActivity.class);
        run.tap(run.view(R.id.btn_exit_app));
        logsOut("erin@example.com");
    }

    /** Confirms the log out: the login screen opens with the token cleared, without the expired-session popup. */
    private void logsOut(String account) {
        run.text("Log out now?");
        run.tap("OK");
        run.followTo(LoginV2Activity.class);
        assertEquals("", AccountPreference.INSTANCE.getCustomToken());
        AppRun.later(1000);
        assertFalse(run.shows("Signed in elsewhere"));
        run.waitFor("the backend session ended", () -> !run.server.isSignedIn(account));
    }
}
