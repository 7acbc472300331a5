package com.braradex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import com.braradex.app.device.R;
import com.braradex.app.web.WebActivity;
import com.braradex.core.common.utils.AccountPreference;
import com.braradex.xcam.AppRun;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J2 buy cloud storage / 4G package, J4 my orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ShopAndOrdersTest {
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

    /** J2 (cloud storage from the card) and J4 (my orders from Me): the shop pages get the device, type and the user's token. */
    @Test
    public void theShopAndOrderPagesCarryTheDeviceAndTheToken() {
        run.server.addDevice("bob@example.com", "XC0001", "Front door");
        android.app.Activity list = run.signIn("bob@example.com", "secret12");
        String token = AccountPreference.INSTANCE.getCustomToken();
        assertFalse(token.isEmpty());

        run.tap(run.view(DeviceListTest.card(run, "Front door"), R.id.btn_service));
        WebActivity shop = run.followTo(WebActivity.class);
        Uri url = Uri.parse(run.loadedUrl());
        assertEquals("/goods", url.getPath());
        assertEquals("1", url.getQueryParameter("type"));
        assertEquals("XC0001", url.getQueryParameter("device_id"));
        assertEquals(token, url.getQueryParameter("token"));
        assertEquals("YOUR_BRIROLIN_APP_ID", url.getQueryParameter("appid"));
        assertEquals("com.braradex.xcam", url.getQueryParameter("pkg_name"));
        assertFalse(shop.findViewById(R.id.titleBar).isShown());
        shop.finish();

        run.screen = list;
        TabLayout tabs = run.view(R.id.tabLayout);
        run.tap(tabs.getTabAt(3).view);
        run.tap(run.view(R.id.btn_my_order));
        run.followTo(WebActivity.class);
        assertEquals("https://ap.web-portal.example/goods/order/list?token=" + token, run.loadedUrl());
    }
}
