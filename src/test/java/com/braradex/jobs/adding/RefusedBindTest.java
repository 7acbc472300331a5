package com.braradex.jobs.adding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braradex.app.device.R;
import com.braradex.xcam.AppRun;
import com.braradex.app.device.activity.binding.AddDeviceFailedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C8 (rule): binding a camera another user has is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RefusedBindTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = AddingSteps.signedIn("cleo@example.com");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The failure screen says the camera belongs to another user; the account gets nothing. */
    @Test
    public void aCameraOfAnotherUserIsRefused() {
        run.server.addAccount("dan@example.com", "secret12");
        run.server.addDevice("dan@example.com", "XC4G02", "Dan");
        AddingSteps.enterIdOnThe4gScreen(run, "XC4G02");
        run.followTo(AddDeviceFailedActivity.class);
        run.text("The device was added by another user");
        assertTrue(run.server.devicesOf("cleo@example.com").isEmpty());
    }
}
