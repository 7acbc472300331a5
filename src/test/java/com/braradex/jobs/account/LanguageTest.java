package com.braradex.jobs.account;



import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.braradex.app.device.R;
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
public class LanguageTest {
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
    public void theLanguageChosenOnTheMeTabIsApplied() {
        MeTab.signInTo(run, "ned@example.com");
        run.closeFinished();   // the login screen, finished after signing in
        choose("中文", "zh");
        // the home screen, shown again, in Chinese: the device list and the Me tab
        run.text("我的设备");
        run.text("暂无设备");
        run.text("添加设备");
        MeTab.open(run, "我的");
        run.text("中文");
        run.text("语言");

        choose("English", "en");
        run.text("My devices");
        run.text("No devices yet");
        run.text("Add device");
        MeTab.open(run, "Me");
        run.text("English");
        run.text("Language");
    }

    /** Picks a language in the Me tab's language popup, confirms it and follows the home screen shown again in it. */
    private void choose(String language, String code) {
        Activity before = run.screen;
        run.tap(run.view(R.id.btn_item_language));
        run.tap(language);
        run.tap(run.view(android.R.id.button2));
        run.waitFor(code + " applied", () -> code.equals(LanguageUtils.getAppContextLanguage().getLanguage()));
        run.waitFor("the home screen shown again", () -> recreated(before) != null);
        run.screen = recreated(before);
    }

    private static Activity recreated(Activity before) {
        for (Activity a : ActivityUtils.getActivityList()) {
            if (a.getClass() == before.getClass() && a != before) return a;
        }
        return null;
    }
}
