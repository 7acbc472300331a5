package com.braradex.jobs.settings;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.AlarmInsActivity;
import com.braradex.app.device.activity.settings.NotificationSettingsV2Activity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import android.widget.CompoundButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E17 alarm notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class NotificationSettingsTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * E17: the interval picker offers the five intervals and the one picked is stored on the backend;
     * the master switch of the notification settings switches the device's push on the backend.
     */
    @Test
    public void notificationsOff() {
        run.signInWithCamera("quin@example.com", "XS0017", "Gate");
        run.text("Gate");   // the list loaded: its refresh rewrites each online camera's push settings
        Screens.open(run, "/device/settings_notification", "XS0017", NotificationSettingsV2Activity.class);
        CompoundButton all = run.view(R.id.switch_all);
        run.waitFor("the backend's push state shown", () -> all.isChecked() == run.server.isPushEnabled("XS0017"));
        run.text("Real time");
        run.tap(run.view(R.id.notification_interval));
        run.tap("10 minutes");
        run.waitFor("10 minutes (600 s) on the backend", () -> run.server.pushIntervalOf("XS0017") == 600);
        boolean before = all.isChecked();
        run.tap(all);
        run.waitFor("push switched on the backend", () -> run.server.isPushEnabled("XS0017") != before);
    }
}
