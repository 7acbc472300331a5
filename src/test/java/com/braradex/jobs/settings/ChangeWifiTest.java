package com.braradex.jobs.settings;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.binding.BindingDeviceWifiConfigureActivity;
import com.braradex.app.device.activity.settings.DeviceMoreSettingActivity;
import com.braradex.app.device.activity.settings.TimezoneActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** E8 change the Wi-Fi of a bound camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ChangeWifiTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E8: "change Wi-Fi" sends the new network to the bound camera. */
    @Test
    public void changeWifiSendsTheNetworkToTheCamera() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        CameraStandIn cam = run.signInWithCamera("lee@example.com", "XS0008", "Barn");
        Screens.open(run, "/device_setting/more", "XS0008", DeviceMoreSettingActivity.class);
        run.tap(run.view(R.id.item_change_wifi));
        BindingDeviceWifiConfigureActivity wifi = run.followTo(BindingDeviceWifiConfigureActivity.class);
        ((TextView) run.view(R.id.wifi_ssid)).setText("NewNet");
        ((TextView) run.view(R.id.wifi_password)).setText("new-pass");
        // tapped again while the screen is still connecting to the camera (it reconnects after a refusal)
        for (int i = 0; i < 10 && !"NewNet".equals(cam.ssid("XS0008")); i++) {
            run.tap(run.view(R.id.btn_next));
            for (int k = 0; k < 50 && !"NewNet".equals(cam.ssid("XS0008")); k++) AppRun.pause();
        }
        run.waitFor("the camera on the new network", () -> "NewNet".equals(cam.ssid("XS0008")) && "new-pass".equals(cam.wifiPassword("XS0008")));
        run.waitFor("the screen closed", wifi::isFinishing);
    }
}
