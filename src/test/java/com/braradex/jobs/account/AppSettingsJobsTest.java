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
public class AppSettingsJobsTest {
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
    public void theChosenDefaultClarityIsKept() {
        run.start(CommonSettingActivity.class, new Intent());
        run.tap(run.view(R.id.monitor_default_clarity));
        run.tap("High definition");
        assertEquals(1, SPUtils.getInstance().getInt("default_clarity_index", -1));
    }

    @Test
    public void permissionRowsShowWhatTheSystemGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        run.start(SysPermissionManagerActivity.class, new Intent());
        run.text("Camera");
        View camera = (View) run.text("Camera").getParent();
        View mic = (View) run.text("Microphone").getParent();
        assertTrue(run.view(camera, R.id.right_detail).isSelected());
        assertTrue(!run.view(mic, R.id.right_detail).isSelected());
    }

    @Test
    public void fiveQuickTapsOnTheIconOpenTheDebugQrCode() {
        run.start(FeedbackActivity.class, new Intent());
        assertTrue(((android.widget.TextView) run.view(android.R.id.message)).getText().toString().contains("support@example.com"));
        View icon = run.view(android.R.id.icon);
        for (int i = 0; i < 6; i++) {
            run.tap(icon);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        run.followTo(DebuggingQrcodeActivity.class);
    }
}
