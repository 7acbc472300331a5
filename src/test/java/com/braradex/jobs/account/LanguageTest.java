package com.braradex.jobs.account;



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
        run.tap(run.view(R.id.btn_item_language));
        run.tap("中文");
        run.tap(run.view(android.R.id.button2));
        run.waitFor("Chinese applied", () -> "zh".equals(com.blankj.utilcode.util.LanguageUtils.getAppContextLanguage().getLanguage()));
    }
}
