package com.braradex.jobs.live;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.play.CameraPlayActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;
import com.tg.app.camera.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

/** D1, local-AP (LAN) mode: a camera opened by its hotspot's name, found by the LAN search, plays live over P2P. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = ShadowRenderedTextureView.class)
public class HotspotLiveTest {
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
    public void aCameraOpenedFromItsHotspotPlaysLive() {
        playsLiveFromItsHotspot(run.startCameras());
    }

    /** Another camera on the same network answers the search first: the search goes on to this one. */
    @Test
    public void aCameraFoundAfterAnotherOnTheNetworkPlaysLive() {
        CameraStandIn cameras = run.startCameras();
        cameras.addCamera("XC4004", "cam-pass");
        cameras.openHotspot("XC4004", "XCAM-004004-ABCDE", Camera.P2p_PWD);
        playsLiveFromItsHotspot(cameras);
    }

    private void playsLiveFromItsHotspot(CameraStandIn cameras) {
        cameras.addCamera("XC4003", "cam-pass");
        cameras.openHotspot("XC4003", "XCAM-004003-ABCDE", Camera.P2p_PWD);
        run.server.addAccount("ann@example.com", "secret12");
        run.signIn("ann@example.com", "secret12");
        joinTheHotspot("AICAM_XC4003");
        CameraPlayActivity player = run.start(CameraPlayActivity.class,
                new Intent().putExtra("deviceId", "XC4003").putExtra("ssidName", "AICAM_XC4003"));
        View loading = player.findViewById(R.id.loading_content);
        run.waitFor("the first frame shown", () -> cameras.videoFramesSent("XC4003") > 0 && !loading.isShown());
    }

    /** The phone is on the camera's hotspot. */
    private static void joinTheHotspot(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }
}
