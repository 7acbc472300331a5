package com.braradex.xcam;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braradex.app.account.activity.LoginV2Activity;
import com.braradex.core.common.utils.AccountPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Signing in from the login screen against the backend stand-in, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SignInTest {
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
    public void anAccountOfTheBackendSignsInWithItsPasswordAndSeesItsDevices() {
        run.server.addAccount("bob@example.com", "secret12");
        run.server.addDevice("bob@example.com", "XC0001", "Front door");

        run.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        run.followTo(LoginV2Activity.class);
        run.signIn("bob@example.com", "secret12");
        run.text("Front door");
        assertTrue(run.server.isSignedIn("bob@example.com"));
        assertTrue(AccountPreference.INSTANCE.isAgreeSign());
    }
}
