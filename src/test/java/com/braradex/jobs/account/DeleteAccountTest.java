package com.braradex.jobs.account;

import static org.junit.Assert.assertFalse;


import com.braradex.app.account.activity.LoginV2Activity;
import com.braradex.app.device.R;
import com.braradex.app.mine.setting.AccountManagerActivity;
import com.braradex.app.mine.setting.SignOutActivity;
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
public class DeleteAccountTest {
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
    public void anAccountWithoutDevicesIsDeleted() {
        MeTab.signInTo(run, "gus@example.com");
        run.tap(run.view(R.id.btn_manager_account));
        run.followTo(AccountManagerActivity.class);
        run.tap(run.view(R.id.item_sign_out));
        run.followTo(SignOutActivity.class);
        run.tap(run.view(R.id.btn_sign_out));
        run.tap("Delete account");
        run.followTo(LoginV2Activity.class);
        assertFalse(run.server.isSignedIn("gus@example.com"));
    }
}
