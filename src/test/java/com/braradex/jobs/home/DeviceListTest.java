package com.braradex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.DeviceShareActivity;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B2: the device list cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DeviceListTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
        run.server.addAccount("bob@example.com", "secret12");
        run.server.addDevice("bob@example.com", "XC0001", "Front door");
        run.server.addDevice("bob@example.com", "XC0002", "Garage", "sim");
        run.server.setOnline("XC0002", false);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The card of the device with this name (the list's child holding it). */
    static View card(AppRun run, String name) {
        View v = run.text(name);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * B2: cards show name, id, online state and the services (cloud storage bought for one, none for
     * the other, whose data plan ran out); the card opens the player, settings and sharing, and copies the id.
     */
    @Test
    public void cardsShowTheDevicesAndOpenTheirScreens() {
        long now = System.currentTimeMillis() / 1000;
        run.server.grantService("XC0001", "storage", 30);
        run.server.grantService("XC0002", "traffic", now - 33 * 86400L, now - 3 * 86400L - 60);
        run.signIn("bob@example.com", "secret12");
        View front = card(run, "Front door");
        View garage = card(run, "Garage");
        assertFalse(front.findViewById(R.id.tv_offline).isShown());
        assertTrue(garage.findViewById(R.id.tv_offline).isShown());
        assertEquals("In use", text(front, R.id.cloud_status));
        assertFalse(front.findViewById(R.id.cloud_expire_day).isShown());
        assertEquals("Not activated", text(garage, R.id.cloud_status));
        assertFalse(garage.findViewById(R.id.cloud_expire_day).isShown());
        assertEquals("Expired", text(garage, R.id.service_4g_status));
        assertTrue(garage.findViewById(R.id.service_4g_expire_day).isShown());
        assertEquals("Data plan expired 3 days ago", text(garage, R.id.service_4g_expire_day));
        run.tap(run.view(front, R.id.device_id));
        ClipboardManager clip = (ClipboardManager) run.screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XC0001", clip.getPrimaryClip().getItemAt(0).getText().toString());

        run.tap(run.view(front, R.id.device_container));
        Intent player = run.nextStarted();
        assertEquals("com.braradex.app.device.activity.play.CameraPlayActivity", player.getComponent().getClassName());
        assertEquals("XC0001", player.getStringExtra("deviceId"));

        run.tap(run.view(garage, R.id.btn_settings));
        Intent settings = run.nextStarted();
        assertEquals("XC0002", settings.getStringExtra("deviceId"));
        assertTrue(settings.getComponent().getClassName().endsWith("CameraSettingActivity"));

        run.tap(run.view(front, R.id.btn_share));
        DeviceShareActivity share = run.followTo(DeviceShareActivity.class);
        assertEquals("XC0001", share.deviceId);
        run.text("Front door");
    }
}
