package com.braradex.jobs.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braradex.app.account.R;
import com.braradex.app.account.activity.LoginV2Activity;
import com.braradex.app.account.activity.RegisterV2Activity;
import com.braradex.app.account.fragment.LoginFragment;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A4: sign up from the login screen with a code sent to the account, then sign in with the new password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RegisterTest {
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
    public void aNewAccountSignsUpWithTheSentCodeAndSignsIn() {
        run.start(LoginV2Activity.class, new Intent());
        run.tap("Agree");
        run.tap("Password login");
        run.tap(run.view(run.fragmentView(LoginFragment.class), R.id.user_register));
        run.followTo(RegisterV2Activity.class);
        ((TextView) run.view(R.id.edit_account)).setText("erin@example.com");
        run.tap(run.view(R.id.btn_send_code));
        run.waitFor("a code sent", () -> run.server.lastCode("erin@example.com") != null);
        ((TextView) run.view(R.id.edit_code)).setText(run.server.lastCode("erin@example.com"));
        ((TextView) run.view(R.id.password)).setText("fresh123");
        ((TextView) run.view(R.id.password_again)).setText("fresh123");
        View agree = run.view(R.id.btn_check);
        run.tap(agree);
        View signUp = run.view(R.id.btn_register);
        run.waitFor("Sign up enabled", signUp::isEnabled);
        run.tap(signUp);
        run.followTo(LoginV2Activity.class);
        run.signIn("erin@example.com", "fresh123");
    }
}
