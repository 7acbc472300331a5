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
public class ConsentTest {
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
    public void signingInNeedsTheConsentAndTheAgreementTick() {
        run.server.addAccount("kim@example.com", "secret12");
        run.start(LoginV2Activity.class, new Intent());
        run.text("Welcome to XCam");
        run.tap("Agree");
        assertEquals(AppUtils.getAppVersionCode(), AccountPreference.INSTANCE.getCurVersionCode());
        run.tap("Password login");
        View page = run.fragmentView(LoginFragment.class);
        ((TextView) run.view(page, R.id.account)).setText("kim@example.com");
        ((TextView) run.view(page, R.id.password)).setText("secret12");
        run.tap(run.view(page, R.id.btn_login));
        run.text("Please read and agree to the User Agreement and the Privacy Policy before you log in.");
        assertTrue(!run.server.isSignedIn("kim@example.com"));
        run.tap("Read and agree");
        View agree = run.view(page, R.id.btn_check);
        run.waitFor("the agreement ticked", agree::isSelected);
        run.tap(run.view(page, R.id.btn_login));
        run.followTo(DeviceBoundListActivity.class);
        assertTrue(run.server.isSignedIn("kim@example.com"));
    }
}
