package com.braradex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.braradex.app.device.R;
import com.braradex.app.web.WebActivity;
import com.braradex.xcam.AppRun;
import com.obnevo.pay.PaypalActivity;
import com.obnevo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J1 web page screen, J3 payment result screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class WebPagesTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
        run.server.addAccount("bob@example.com", "secret12");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static boolean holdsText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (holdsText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** J1: the empty list's intro link opens the web screen with its title and page. */
    @Test
    public void theIntroLinkOpensTheWebPageWithItsTitle() {
        run.signIn("bob@example.com", "secret12");
        run.tap(run.view(R.id.btn_enter));
        run.followTo(WebActivity.class);
        run.text("Add your first camera");
        assertEquals("https://v.youku.com/v_show/id_XNjQ4NTU3NzM2OA==.html", run.loadedUrl());
    }

    /** J3: WeChat's mini-program result is shown and the screen closes; PayPal's return closes at once. */
    @Test
    public void payResultScreensShowTheResultAndClose() {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "order 42 paid";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdkVersion = 0x27000D41;
        Intent fromWechat = new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        WXPayEntryActivity wx = run.start(WXPayEntryActivity.class, fromWechat);
        run.waitFor("the result toast", () -> "order 42 paid".equals(ShadowToast.getTextOfLatestToast())
                || ShadowToast.getLatestToast() != null && holdsText(ShadowToast.getLatestToast().getView(), "order 42 paid"));
        assertTrue(wx.isFinishing());

        assertTrue(run.start(PaypalActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xcam://paypal/return"))).isFinishing());
    }
}
