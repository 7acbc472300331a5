package com.braradex.jobs.adding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braradex.app.device.R;
import com.braradex.xcam.AppRun;
import com.braradex.app.device.activity.binding.AddGuideActivity;
import com.braradex.app.device.activity.binding.AddMainChooseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C1: choosing how to add a camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ChooseWayTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = AddingSteps.signedIn("ann@example.com");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Home "+" lists Wi-Fi, 4G and AP; the AP choice opens the add guide for AP. */
    @Test
    public void plusOnHomeOffersTheWaysToAddAndApOpensItsGuide() {
        run.tap(run.view(R.id.title_btn_add));
        run.followTo(AddMainChooseActivity.class);
        run.text("Wi-Fi camera");
        run.text("4G camera");
        run.tap("Hotspot camera");
        Intent next = run.nextStarted();
        assertEquals(AddGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AP", next.getStringExtra("type"));
    }
}
