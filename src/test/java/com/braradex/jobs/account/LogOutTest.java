package com.braradex.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.braradex.app.account.activity.LoginV2Activity;
import com.braradex.app.device.R;
import com.braradex.app.mine.setting.AccountManagerActivity;
import com.braradex.app.mine.setting.SignOutActivity;
import com.braradex.app.mine.setting.UserInfoActivity;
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

    static void openMe(AppRun run) {
        View v = run.text("Me");
        while (v != null && !v.performClick()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        AppRun.idle();
    }

    private void signInToMe(String account) {
        run.server.addAccount(account, "secret12");
        run.signIn(account, "secret12");
        openMe(run);
    }

    @Test
    public void logOutFromTheAccountManagerEndsTheSession() {
        signInToMe("erin@example.com");
        run.tap(run.view(R.id.btn_manager_account));
        run.followTo(AccountManagerActivity.class);
        run.tap(run.view(R.id.btn_exit_app));
        run.text("Log out now?");
        run.tap("OK");
        run.followTo(LoginV2Activity.class);
        run.waitFor("the backend session ended", () -> !run.server.isSignedIn("erin@example.com"));
    }
}
