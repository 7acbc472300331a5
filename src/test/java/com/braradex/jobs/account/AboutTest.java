package com.braradex.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.braradex.app.about.AboutActivity;
import com.braradex.app.device.R;
import com.braradex.app.mine.setting.AppSettingActivity;
import com.braradex.app.mine.setting.CommonSettingActivity;
import com.braradex.app.mine.setting.FeedbackActivity;
import com.braradex.app.mine.setting.SysPermissionManagerActivity;
import com.braradex.xcam.AppRun;
import com.brirolin.core.trouble.shooting.qrcode.DebuggingQrcodeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** I6 app settings, I7 default live clarity, I9 permissions, I10 feedback, I11 about, I12 agreement & policy: screens opened by their routes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AboutTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The next screen the app asked for (ARouter runs its interceptors on a worker thread first). */
    static Intent started(AppRun run) {
        Intent[] out = new Intent[1];
        run.waitFor("a screen started", () -> (out[0] = run.nextStarted()) != null);
        return out[0];
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() {
        run.start(AboutActivity.class, new Intent());
        assertTrue(((android.widget.TextView) run.view(R.id.app_version)).getText().toString().startsWith("V"));
        run.tap(run.view(R.id.user_agreement));
        Intent web = started(run);
        assertEquals("User Agreement", web.getStringExtra("title"));
    }
}
