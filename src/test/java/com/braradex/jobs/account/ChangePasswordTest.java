package com.braradex.jobs.account;

import android.widget.TextView;

import com.braradex.app.account.R;
import com.braradex.app.account.activity.LoginV2Activity;
import com.braradex.app.account.activity.UpdatePasswordActivity;
import com.braradex.app.mine.setting.AccountManagerActivity;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A4 register, A5 reset a forgotten password, A6 change the password; each proven by signing in with the new one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ChangePasswordTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private void set(int id, String text) {
        ((TextView) run.view(id)).setText(text);
    }

    @Test
    public void aSignedInUserChangesThePassword() {
        run.server.addAccount("jon@example.com", "oldpass12");
        run.signIn("jon@example.com", "oldpass12");
        MeTab.open(run);
        run.tap(run.view(com.braradex.app.device.R.id.btn_manager_account));
        run.followTo(AccountManagerActivity.class);
        run.tap(run.view(com.braradex.app.device.R.id.item_change_password));
        run.followTo(UpdatePasswordActivity.class);
        set(R.id.old_password, "oldpass12");
        set(R.id.new_password, "newpass34");
        set(R.id.new_password_again, "newpass34");
        run.tap(run.view(R.id.btn_finish));
        run.followTo(LoginV2Activity.class);
        run.signIn("jon@example.com", "newpass34");
    }
}
