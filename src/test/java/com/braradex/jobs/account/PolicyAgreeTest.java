package com.braradex.jobs.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.braradex.app.device.R;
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
public class PolicyAgreeTest {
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
    public void theAgreementAndPolicyPageOpensThePolicy() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/setting/policy_agree").navigation();
        run.waitFor("the page started", run::startNext);
        assertEquals("PolicyAgreeActivity", run.screen.getClass().getSimpleName());
        run.tap(run.view(R.id.item_policy));
        Intent web = run.waitStarted();
        assertEquals("Privacy Policy", web.getStringExtra("title"));
    }
}
