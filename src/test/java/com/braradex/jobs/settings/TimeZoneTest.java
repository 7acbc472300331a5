package com.braradex.jobs.settings;

import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.TimezoneActivity;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E6 the device time zone, chosen from more settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class TimeZoneTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E6: more settings → time zone; the list shown, then filtered to Tokyo, the Tokyo zone is set for the device. */
    @Test
    public void timeZoneIsSetForTheDevice() {
        run.signInWithCamera("joe@example.com", "XS0006", "Cellar").setFeature("XS0006", "ExtInstructions", "status-led");
        Screens.moreSettings(run);
        run.tap(run.view(R.id.item_time_zone));
        run.followTo(TimezoneActivity.class);
        run.view(R.id.text_time_zone);
        ((TextView) run.view(R.id.edit_filter)).setText("Tokyo");
        run.tap("GMT+09:00,Asia/Tokyo");
        run.waitFor("the zone set on the platform", () -> "GMT+09:00,Asia/Tokyo".equals(run.server.timezoneOf("XS0006")));
    }
}
