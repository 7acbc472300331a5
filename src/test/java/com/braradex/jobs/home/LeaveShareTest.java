package com.braradex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.AddDeviceShareActivity;
import com.braradex.app.device.activity.settings.DeviceShareActivity;
import com.braradex.app.mine.setting.ScanActivity;
import com.braradex.xcam.AppRun;
import com.google.android.material.tabs.TabLayout;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** F5: leaving a device shared with me. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LeaveShareTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
        run.server.addAccount("bob@example.com", "secret12");
        run.server.addAccount("carol@example.com", "secret12");
        run.server.addAccount("dave@example.com", "secret12");
        run.server.addDevice("bob@example.com", "XC0001", "Front door");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** F5: a user leaves a device shared with them from its card. */
    @Test
    public void aUserLeavesADeviceSharedWithThem() {
        run.server.shareDevice("XC0001", "carol@example.com");
        run.signIn("carol@example.com", "secret12");
        run.tap(run.view(DeviceListTest.card(run, "Front door"), R.id.btn_remove_share));
        run.text("Stop using this shared device?");
        run.tap("OK");
        run.waitFor("carol left on the backend", () -> run.server.sharedWith("XC0001").isEmpty());
        run.waitFor("the card gone", () -> !run.shows("Front door"));
    }
}
