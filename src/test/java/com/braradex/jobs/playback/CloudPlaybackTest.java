package com.braradex.jobs.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.braradex.app.device.activity.play.CameraPlayActivity;
import com.braradex.app.device.activity.play.fragment.CloudPlayBackFragment;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D6: the cloud playback tab of the live view (the card's playback button opens it, openIndex 2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CloudPlaybackTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private void openCloudTab() {
        run.start(CameraPlayActivity.class, new Intent()
                .putExtra("deviceId", "cam-pb1").putExtra("openIndex", 2).putExtra("isWifi", true));
    }

    @Test
    public void withoutServiceOffersToBuy() {
        run.signInWithCamera("cloud@example.com", "cam-pb1", "Porch");
        openCloudTab();
        View page = run.fragmentView(CloudPlayBackFragment.class);
        run.tap(run.view(page, com.braradex.app.device.R.id.btn_open_service));
        Intent[] web = {null};
        run.waitFor("the purchase page asked for", () -> {
            Intent next = run.nextStarted();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals("com.braradex.app.web.WebActivity")) web[0] = next;
            return web[0] != null;
        });
        assertTrue(web[0].getStringExtra("url"), web[0].getStringExtra("url").contains("cam-pb1"));
    }
}
