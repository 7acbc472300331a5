package com.braradex.jobs.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.braradex.app.device.activity.play.CameraPlayActivity;
import com.braradex.app.device.activity.play.fragment.CloudPlayBackFragment;
import com.braradex.core.ui.view.scheduletimeruler.ScaleTimeRulerView;
import com.braradex.jobs.live.ShadowRenderedTextureView;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D6: the cloud playback tab of the live view (the card's playback button opens it, openIndex 2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = ShadowRenderedTextureView.class)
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

    /** The zone of this machine as the platform gives a camera's ("offset,zone id"), so "today" is the same day here. */
    private static String localZone() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        int minutes = zone.getOffset(System.currentTimeMillis()) / 60000;
        return String.format(java.util.Locale.ROOT, "GMT%s%02d:%02d,%s", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60, zone.getID());
    }

    @Test
    public void offersToBuyTheServiceThenPlaysTheDaysRecord() {
        run.signInWithCamera("cloud@example.com", "cam-pb1", "Porch");
        run.server.setTimezone("cam-pb1", localZone());
        long now = System.currentTimeMillis() / 1000;
        run.server.addRecord("cam-pb1", now - 600, now - 540, "rec-1");

        // no cloud storage bought: the tab offers it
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

        // bought: the day's record is on the time ruler and plays from the storage
        run.server.grantService("cam-pb1", "storage", 30);
        openCloudTab();
        View paid = run.fragmentView(CloudPlayBackFragment.class);
        ScaleTimeRulerView ruler = run.view(paid, com.braradex.app.device.R.id.time_ruler);
        run.waitFor("the day's record on the time ruler", () -> !ruler.getShowTimeModels().isEmpty());
        run.waitFor("the record's video fetched from the storage", () -> run.server.clipObjectsServed("cam-pb1") > 0);
        run.waitFor("the cursor following the played video", () -> ruler.getCursorTimeValue() > (now - 600) * 1000);
    }
}
