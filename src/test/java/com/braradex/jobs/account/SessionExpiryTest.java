package com.braradex.jobs.account;

import com.braradex.app.account.activity.LoginV2Activity;
import com.braradex.xcam.AppRun;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.shadows.ShadowChoreographer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A8: a session the platform no longer accepts sends the user to the login screen with the "signed in elsewhere" popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SessionExpiryTest {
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
    public void aRefusedSessionLeadsToLoginWithThePopup() {
        run.signInWithCamera("gus@example.com", "XC0008", "Porch");
        run.text("Porch");
        run.server.expireSession("gus@example.com");
        ShadowChoreographer.setPaused(true);     // frames take no clock time: the popup's delay runs from the login screen's start as on a phone
        TabLayout tabs = run.view(com.braradex.app.device.R.id.tabLayout);
        tabs.getTabAt(1).view.performClick();    // the messages tab asks the platform; the login screen starts as it is asked for
        run.followTo(LoginV2Activity.class);
        run.text("Signed in elsewhere");
        run.tap("Got it");
    }
}
