package com.braradex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.DeviceShareActivity;
import com.braradex.xcam.AppRun;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B3: the do-not-disturb switch on a card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DoNotDisturbTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
        run.server.addAccount("bob@example.com", "secret12");
        run.server.addDevice("bob@example.com", "XC0001", "Front door");
        run.server.addDevice("bob@example.com", "XC0002", "Garage");
        run.server.setOnline("XC0002", false);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** B3: muting asks first and is stored on the backend for that device only; unmuting is sent at once. */
    @Test
    public void theCardSwitchMutesTheAlarms() {
        run.signIn("bob@example.com", "secret12");
        run.tap(run.view(DeviceListTest.card(run, "Front door"), R.id.btn_not_disturb));
        run.text("Mute the alarms of this device?");
        run.tap("OK");
        run.waitFor("muted on the backend", () -> run.server.isUnDisturbOn("XC0001"));
        SmartRefreshLayout refresh = run.view(R.id.smart_refresh);
        refresh.autoRefresh();                    // the pulled list shows the card muted
        run.waitFor("the list refreshing", () -> refresh.getState() != RefreshState.None);
        run.waitFor("the list refreshed", () -> refresh.getState() == RefreshState.None);
        run.tap(run.view(DeviceListTest.card(run, "Front door"), R.id.btn_not_disturb));
        run.waitFor("unmuted on the backend", () -> !run.server.isUnDisturbOn("XC0001"));

        assertFalse(run.server.isUnDisturbOn("XC0002"));
    }
}
