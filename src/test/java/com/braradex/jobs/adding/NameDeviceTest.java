package com.braradex.jobs.adding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braradex.app.device.R;
import com.braradex.xcam.AppRun;
import android.widget.TextView;
import com.braradex.app.device.activity.binding.BindingNameConfigureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C9: naming a newly bound camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class NameDeviceTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = AddingSteps.signedIn("eve@example.com");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The name typed after binding reaches the platform. */
    @Test
    public void theNameGivenAfterBindingReachesTheBackend() {
        run.server.addDevice("eve@example.com", "XC9001", "XC9001");
        run.start(BindingNameConfigureActivity.class, new Intent().putExtra("deviceId", "XC9001"));
        ((TextView) run.view(R.id.device_name)).setText("Garage");
        run.tap(run.view(R.id.btn_next));
        run.waitFor("the naming screen to close", run.screen::isFinishing);
        assertEquals("Garage", run.server.deviceNameOf("XC9001"));
    }
}
