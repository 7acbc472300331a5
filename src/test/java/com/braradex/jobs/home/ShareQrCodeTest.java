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

/** F3: sharing by QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ShareQrCodeTest {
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

    /** F3: the owner's QR share screen shows a 30-minute share code of the device. */
    @Test
    public void theQrShareScreenShowsAShareCodeOfTheDevice() throws Exception {
        run.signIn("bob@example.com", "secret12");
        run.tap(run.view(DeviceListTest.card(run, "Front door"), R.id.btn_share));
        run.followTo(DeviceShareActivity.class);
        run.tap(run.view(R.id.item_qr_code_share));
        run.followTo(com.braradex.app.device.activity.settings.ShareDeviceQrCodeActivity.class);
        android.widget.ImageView qr = run.view(R.id.qr_code);
        run.waitFor("a QR code", () -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 400);
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String code = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                        bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("XC0001", run.server.deviceOfShareCode(code));
    }
}
