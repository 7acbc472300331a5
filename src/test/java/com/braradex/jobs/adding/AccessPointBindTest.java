package com.braradex.jobs.adding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.binding.AddMainChooseActivity;
import com.braradex.app.device.activity.binding.BindingApLinkGuideActivity;
import com.braradex.app.device.activity.binding.BindingNameConfigureActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;
import com.tg.app.camera.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C4: adding a Wi-Fi camera through its access point: the phone on the camera's hotspot sends it the Wi-Fi and the binding. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AccessPointBindTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = AddingSteps.signedIn("ap@example.com");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The camera, found on its hotspot, takes the Wi-Fi and the binding and reports it: named, it is on the device list. */
    @Test
    public void aCameraReachedOnItsHotspotTakesTheWifiAndIsBoundToTheAccount() {
        CameraStandIn cameras = run.startCameras();
        cameras.addCamera("XC4001", "cam-pass");
        cameras.openHotspot("XC4001", "XCAM-004001-ABCDE", Camera.P2p_PWD);
        Activity home = run.screen;
        sendTheWifiOnTheHotspot(run, "AICAM_XC4001");
        BindingNameConfigureActivity naming = run.followTo(BindingNameConfigureActivity.class);
        assertEquals("HomeNet", cameras.ssid("XC4001"));
        assertEquals("wifi-pass", cameras.wifiPassword("XC4001"));
        assertTrue(run.server.devicesOf("ap@example.com").contains("XC4001"));
        ((TextView) run.view(R.id.device_name)).setText("Porch");
        run.tap(run.view(R.id.btn_next));
        run.waitFor("the naming screen to close", naming::isFinishing);
        run.screen = home;
        run.waitFor("the camera on the device list", () -> run.shows("Porch"));
    }

    /** Home "+", the AP way, the Wi-Fi, the AP guide; the phone joins the hotspot and the user confirms it. */
    static void sendTheWifiOnTheHotspot(AppRun run, String hotspot) {
        run.tap(run.view(R.id.title_btn_add));
        run.followTo(AddMainChooseActivity.class);
        AddingSteps.pickTheWayAndEnterTheWifi(run, "Hotspot camera");
        run.followTo(BindingApLinkGuideActivity.class);
        run.tap(run.view(R.id.btn_next));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, run.nextStarted().getAction());
        AddingSteps.joinTheWifi(hotspot);
        run.tap("OK");
    }
}
