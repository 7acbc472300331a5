package com.braradex.jobs.settings;


import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.CameraSettingActivity;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E1 the settings hub: delete the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DeleteDeviceTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E1: deleting the device from the hub unbinds it on the backend and closes the hub. */
    @Test
    public void deletingTheDeviceUnbindsIt() {
        run.signInWithCamera("ben@example.com", "XS0002", "Garden");
        CameraSettingActivity hub = Screens.hub(run);
        run.tap(run.view(R.id.btn_delete));
        run.tap(Screens.text(R.string.delete_device_confirm));
        run.waitFor("the device unbound on the backend", () -> run.server.devicesOf("ben@example.com").isEmpty());
        run.waitFor("the hub closed", hub::isFinishing);
    }
}
