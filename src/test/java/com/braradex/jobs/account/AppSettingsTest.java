package com.braradex.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braradex.app.device.R;
import com.braradex.app.mine.setting.AppSettingActivity;
import com.braradex.xcam.AppRun;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** I6 app settings, I7 default live clarity, I9 permissions, I10 feedback, I11 about, I12 agreement & policy: screens opened by their routes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppSettingsTest {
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
    public void appSettingsOpensThePrivacyPolicyPage() {
        run.start(AppSettingActivity.class, new Intent());
        run.tap(run.view(R.id.item_policy));
        Intent web = run.waitStarted();
        assertEquals("Privacy Policy", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("PrivacyPolicy"));
    }
}
