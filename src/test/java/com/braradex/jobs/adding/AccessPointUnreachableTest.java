package com.braradex.jobs.adding;

import static org.junit.Assert.assertTrue;

import com.braradex.app.device.activity.binding.BindingApLinkGuideActivity;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C4, failing: adding by access point when no camera answers on the hotspot the phone joined. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AccessPointUnreachableTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = AddingSteps.signedIn("ap@example.com");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** After the 20 s search the AP guide says the device is not reachable; nothing is bound. */
    @Test
    public void whenNoCameraAnswersOnTheHotspotTheGuideSaysItIsNotReachable() {
        run.startCameras();
        AccessPointBindTest.sendTheWifiOnTheHotspot(run, "AICAM_XC4002");
        AppRun.later(21_000);
        run.waitFor("the failure told", () -> String.valueOf(AppRun.toastText()).startsWith("device not reachable"));
        assertTrue(run.screen instanceof BindingApLinkGuideActivity && !run.screen.isFinishing());
        assertTrue(run.server.devicesOf("ap@example.com").isEmpty());
    }
}
