package com.braradex.jobs.adding;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.binding.AddGuideActivity;
import com.braradex.app.device.activity.binding.AddMainChooseActivity;
import com.braradex.app.device.activity.binding.BindingDeviceQrDisplayActivity;
import com.braradex.app.device.activity.binding.BindingDeviceWifiConfigureActivity;
import com.braradex.app.device.activity.binding.ConnectActivity;
import com.braradex.app.device.activity.binding.ScanQrCodeActivity;
import com.braradex.xcam.AppRun;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

/** The steps the add-a-camera tests share: the phone's permissions, and the screens a user passes. */
final class AddingSteps {
    private AddingSteps() {
    }

    /** The phone allows camera, location and Bluetooth, location is on; the account is signed in. */
    static AppRun signedIn(String account) {
        AppRun run = new AppRun();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        if (account != null) {
            run.server.addAccount(account, "secret12");
            run.signIn(account, "secret12");
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        return run;
    }

    /** The 4G way on the choose screen, then the ID typed in on the scan screen. */
    static void enterIdOnThe4gScreen(AppRun run, String deviceId) {
        run.start(AddMainChooseActivity.class, new Intent());
        run.tap("4G camera");
        run.followTo(ScanQrCodeActivity.class);
        run.tap("Enter the ID manually");
        ((TextView) run.view(android.R.id.edit)).setText(deviceId);
        run.tap(run.view(R.id.btn_confirm));
    }

    /** Picks the way on the choose screen, passes the guide and enters the Wi-Fi the camera is to join. */
    static void enterTheWifi(AppRun run, String way) {
        run.start(AddMainChooseActivity.class, new Intent());
        pickTheWayAndEnterTheWifi(run, way);
    }

    /** On the choose screen: picks the way, passes the guide and enters the Wi-Fi the camera is to join. */
    static void pickTheWayAndEnterTheWifi(AppRun run, String way) {
        run.tap(way);
        run.followTo(AddGuideActivity.class);
        run.tap(run.view(R.id.sound_check));
        run.tap(run.view(R.id.btn_next));
        run.followTo(BindingDeviceWifiConfigureActivity.class);
        ((TextView) run.view(R.id.wifi_ssid)).setText("HomeNet");
        ((TextView) run.view(R.id.wifi_password)).setText("wifi-pass");
        run.tap(run.view(R.id.btn_next));
    }

    /** The Wi-Fi way up to the QR code; returns what the camera reads from it, then goes on to the connect screen. */
    static String showTheQrCode(AppRun run) throws Exception {
        enterTheWifi(run, "Wi-Fi camera");
        BindingDeviceQrDisplayActivity display = run.followTo(BindingDeviceQrDisplayActivity.class);
        run.waitFor("the QR code", () -> display.getQrBitmap() != null);
        Bitmap qr = display.getQrBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        run.tap(run.view(R.id.sound_check));
        run.tap(run.view(R.id.btn_next));
        run.followTo(ConnectActivity.class);
        return read;
    }

    /** The phone joins the Wi-Fi {@code ssid} (a camera hotspot: no internet) in the system settings. */
    static void joinTheWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        AppRun.idle();
    }
}
