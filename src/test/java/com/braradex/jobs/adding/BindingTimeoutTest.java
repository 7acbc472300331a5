package com.braradex.jobs.adding;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.binding.AddDeviceFailedActivity;
import com.braradex.app.device.activity.binding.BindingDeviceWifiConfigureActivity;
import com.braradex.app.device.activity.binding.BindingResetActivity;
import com.braradex.xcam.AppRun;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C8: binding progress that fails: failure screen, reset guide, back to the Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class BindingTimeoutTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = AddingSteps.signedIn("late@example.com");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** No camera reports the token within the 150 s: the failure screen, then the reset guide leads back to the Wi-Fi. */
    @Test
    public void aBindingNoCameraReportsFailsAndLeadsBackToTheWifi() throws Exception {
        AddingSteps.showTheQrCode(run);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(151));
        run.followTo(AddDeviceFailedActivity.class);
        run.text("Check the Wi-Fi name and password and that the camera is near the router, then try again.");
        run.tap("Add again");
        run.followTo(BindingResetActivity.class);
        run.tap(run.view(R.id.cb_message_filter_device_all));
        run.tap(run.view(R.id.btn_next));
        run.followTo(BindingDeviceWifiConfigureActivity.class);
        assertTrue(run.server.devicesOf("late@example.com").isEmpty());
    }
}
