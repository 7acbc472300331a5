package com.braradex.jobs.adding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braradex.app.device.R;
import com.braradex.xcam.AppRun;
import com.braradex.app.device.activity.binding.BindingNameConfigureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C6: adding a 4G camera by its ID. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Add4gByIdTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = AddingSteps.signedIn("cleo@example.com");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The ID typed on the scan screen binds the camera to the account, then naming follows. */
    @Test
    public void a4gCameraAddedByItsIdIsBoundToTheAccount() {
        run.server.addUnboundDevice("XC4G01", "sim");
        AddingSteps.enterIdOnThe4gScreen(run, "XC4G01");
        run.followTo(BindingNameConfigureActivity.class);
        assertTrue(run.server.devicesOf("cleo@example.com").contains("XC4G01"));
    }
}
