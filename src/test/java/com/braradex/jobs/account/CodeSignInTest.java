package com.braradex.jobs.account;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braradex.app.account.R;
import com.braradex.app.account.activity.LoginV2Activity;
import com.braradex.app.account.fragment.LoginCodeFragment;
import com.braradex.app.device.activity.DeviceBoundListActivity;
import com.braradex.xcam.AppRun;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A2: sign in with a code sent to the account (the first tab of the login screen); A3 WeChat sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CodeSignInTest {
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
    public void aCodeSentToTheAccountSignsIn() {
        run.server.addAccount("carol@example.com", "secret12");
        run.server.addDevice("carol@example.com", "XC0002", "Garden");
        run.start(LoginV2Activity.class, new Intent());
        run.tap("Agree");
        View page = run.fragmentView(LoginCodeFragment.class);
        ((TextView) run.view(page, R.id.account)).setText("carol@example.com");
        View agree = run.view(page, R.id.btn_check);
        run.tap(agree);
        run.waitFor("the agreement ticked", agree::isSelected);
        run.tap(run.view(page, R.id.btn_send_code));
        run.waitFor("a code sent", () -> run.server.lastCode("carol@example.com") != null);
        ((TextView) run.view(page, R.id.edit_code)).setText(run.server.lastCode("carol@example.com"));
        run.tap(run.view(page, R.id.btn_login));
        run.followTo(DeviceBoundListActivity.class);
        run.text("Garden");
        assertTrue(run.server.isSignedIn("carol@example.com"));
    }

}
