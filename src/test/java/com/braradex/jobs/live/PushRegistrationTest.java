package com.braradex.jobs.live;

import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** K1: the device list registers the phone for alarm pushes with the platform. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PushRegistrationTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theDeviceListRegistersThePhoneForPush() {
        LiveRun.signInWithCamera(run);
        run.waitFor("the push id on the backend", () -> run.server.pushIdOf("ann@example.com") != null);
    }
}
