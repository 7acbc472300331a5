package com.braradex.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.braradex.app.device.R;
import com.braradex.app.mine.setting.CommonSettingActivity;
import com.braradex.app.mine.setting.SysPermissionManagerActivity;
import com.braradex.xcam.AppRun;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** I7 default live clarity, I9 permissions: screens opened by their routes. */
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
        View camera = (View) run.text("Camera").getParent().getParent();
        View mic = (View) run.text("Microphone").getParent().getParent();
        assertTrue(run.view(camera, R.id.right_detail).isSelected());
        assertTrue(!run.view(mic, R.id.right_detail).isSelected());
    }
}
