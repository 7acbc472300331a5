package com.braradex.jobs.playback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.braradex.app.device.activity.settings.DeviceNetworkShowSettingActivity;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D9: which details the live view overlays (/device/settings_network_show, from the picture settings). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class NetworkOverlaySettingTest {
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
    public void frameRateSwitchIsShownInThePreviewAndKept() {
        run.signInWithCamera("overlay@example.com", "cam-n1", "Yard");
        Intent intent = new Intent().putExtra("deviceId", "cam-n1");
        run.start(DeviceNetworkShowSettingActivity.class, intent);
        CompoundButton frameRate = run.view(com.braradex.app.device.R.id.sw_frame_rate);
        View sample = run.screen.findViewById(com.braradex.app.device.R.id.tv3);
        boolean before = frameRate.isChecked();
        assertTrue(before == sample.isShown());
        run.tap(frameRate);
        run.waitFor("the preview following the switch", () -> sample.isShown() != before);

        run.start(DeviceNetworkShowSettingActivity.class, new Intent().putExtra("deviceId", "cam-n1"));
        CompoundButton again = run.view(com.braradex.app.device.R.id.sw_frame_rate);
        assertTrue("the choice kept", again.isChecked() != before);
        assertFalse(run.screen.isFinishing());
    }
}
