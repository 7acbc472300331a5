package com.braradex.jobs.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braradex.app.account.R;
import com.braradex.app.account.activity.LoginV2Activity;
import com.braradex.app.account.activity.PasswordActivity;
import com.braradex.app.account.activity.RegisterOrResetActivity;
import com.braradex.app.account.fragment.LoginFragment;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A5: "Forgot password" from the login screen: a wrong code, the right code, new password, then sign in with it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ResetPasswordTest {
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
    public void aForgottenPasswordIsResetWithTheSentCode() {
        run.server.addAccount("fay@example.com", "oldpass1");
        run.start(LoginV2Activity.class, new Intent());
        run.tap("Agree");
        run.tap("Password login");
        View login = run.fragmentView(LoginFragment.class);
        ((TextView) run.view(login, R.id.account)).setText("fay@example.com");
        run.tap(run.view(login, R.id.btn_forgot));
        run.followTo(RegisterOrResetActivity.class);
        run.tap(run.view(R.id.btn_send_code));
        run.waitFor("a code sent", () -> "Verification code sent".equals(AppRun.toastText()));
        String code = run.server.lastCode("fay@example.com");
        ((TextView) run.view(R.id.edit_code)).setText(code.equals("000000") ? "111111" : "000000");
        View next = run.view(R.id.btn_next);
        run.tap(next);
        run.waitFor("the wrong code refused", () -> "verification code invalid".equals(AppRun.toastText()));
        ((TextView) run.view(R.id.edit_code)).setText(code);
        AppRun.later(500);    // the user's pause (taps within 500 ms of the last one are dropped)
        run.waitFor("Next enabled", next::isEnabled);
        run.tap(next);
        run.followTo(PasswordActivity.class);
        ((TextView) run.view(R.id.password)).setText("newpass1");
        ((TextView) run.view(R.id.password_again)).setText("newpass1");
        View finish = run.view(R.id.btn_finish);
        run.waitFor("Finish enabled", finish::isEnabled);
        run.tap(finish);
        run.followTo(LoginV2Activity.class);
        run.signIn("fay@example.com", "newpass1");
    }
}
