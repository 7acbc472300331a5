package com.braradex.jobs.home;

import static org.junit.Assert.assertEquals;

import com.braradex.xcam.AppRun;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B1 main tabs and H1 customer service tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HomeTabsTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private void tab(int index) {
        TabLayout tabs = run.view(com.braradex.app.device.R.id.tabLayout);
        run.tap(tabs.getTabAt(index).view);
    }

    /** B1 + H1: the tabs switch pages; the service tab shows the WeChat contact from the backend. */
    @Test
    public void tabsSwitchPagesAndServiceTabShowsTheWechatContact() {
        run.server.setCustomerWechat(1, "xcam_help", "", "XCam", "Anna (service)");
        run.server.addAccount("bob@example.com", "secret12");
        run.server.addDevice("bob@example.com", "XC0001", "Front door");
        run.signIn("bob@example.com", "secret12");
        run.text("Front door");

        tab(2);
        run.text("WeChat ID: xcam_help");
        run.text("Anna (service)");
        run.tap("WeChat ID: xcam_help");
        android.content.ClipboardManager clip = (android.content.ClipboardManager)
                run.screen.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("xcam_help", clip.getPrimaryClip().getItemAt(0).getText().toString());

        tab(3);
        run.view(com.braradex.app.device.R.id.user_name);
        tab(0);
        run.text("Front door");
    }
}
