package com.braradex.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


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
public class DeleteAccountBlockedTest {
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
    public void anAccountWithABoundCameraCannotBeDeleted() {
        run.server.addAccount("fay@example.com", "secret12");
        run.server.addDevice("fay@example.com", "XC0003", "Hall");
        run.signIn("fay@example.com", "secret12");
        run.text("Hall");
        MeTab.open(run);
        run.tap(run.view(R.id.btn_manager_account));
        run.followTo(AccountManagerActivity.class);
        run.tap(run.view(R.id.item_sign_out));
        run.followTo(SignOutActivity.class);
        run.tap(run.view(R.id.btn_sign_out));
        run.text("Remove all your devices before deleting the account.");
        run.tap("OK");
        assertTrue(run.server.isSignedIn("fay@example.com"));
        assertEquals(1, run.server.devicesOf("fay@example.com").size());
    }
}
