package com.braradex.xcam;

import android.content.Intent;

import com.braradex.app.account.activity.LoginV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The program from its launcher: the real XCamApplication, its Hilt graph and route table. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartTest {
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
    public void withoutATokenTheLauncherLandsOnTheLoginScreen() {
        run.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        run.followTo(LoginV2Activity.class);
        run.text("Code login");
        run.text("Password login");
    }
}
