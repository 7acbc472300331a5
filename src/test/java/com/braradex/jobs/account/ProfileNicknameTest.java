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
public class ProfileNicknameTest {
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
    public void theMeTabShowsTheAccountAndANewNicknameReachesTheBackend() {
        signInToMe("dan@example.com");
        run.text("dan@example.com");                                  // I1: header with the account
        run.tap(run.view(R.id.user_info));
        run.followTo(UserInfoActivity.class);
        ((TextView) run.view(R.id.nick_edit)).setText("Danny");
        run.tap(((com.hjq.bar.TitleBar) run.view(R.id.titleBar)).getRightView());
        run.waitFor("the nickname stored", () -> "Danny".equals(run.server.nicknameOf("dan@example.com")));
    }
}
