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

/** F1 who a device is shared with + remove a user, F2 share to an account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ShareListTest {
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

    /** F1 + F2: the owner sees who the device is shared with, removes a user and shares to another account. */
    @Test
    public void theOwnerRemovesAShareAndSharesToAnotherAccount() {
        run.server.shareDevice("XC0001", "carol@example.com");
        run.signIn("bob@example.com", "secret12");
        run.tap(run.view(DeviceListTest.card(run, "Front door"), R.id.btn_share));
        DeviceShareActivity share = run.followTo(DeviceShareActivity.class);

        run.text("carol@example.com");
        run.tap("More");
        run.tap("Delete");
        run.waitFor("carol removed on the backend", () -> run.server.sharedWith("XC0001").isEmpty());

        run.tap(run.view(R.id.item_account_share));
        run.followTo(AddDeviceShareActivity.class);
        ((TextView) run.view(R.id.account)).setText("dave@example.com");
        run.tap(run.view(R.id.btn_share));
        run.waitFor("shared with dave on the backend",
                () -> run.server.sharedWith("XC0001").equals(Collections.singletonList("dave@example.com")));
    }
}
