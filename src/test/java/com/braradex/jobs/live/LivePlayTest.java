package com.braradex.jobs.live;

import static com.braradex.jobs.live.LiveRun.CAM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.play.CameraPlayActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D1: the live view of a camera, opened from its card in the device list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = ShadowRenderedTextureView.class)
public class LivePlayTest {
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
    public void theCardOpensTheLiveViewWhereTheUserMutesSnapsRecordsTalksPicksQualityAndGoesFullscreen() throws IOException {
        LiveRun.grantMediaPermissions();
        CameraStandIn cam = LiveRun.signInWithCamera(run, "Microphone", "aec", "Resolutions", "FHD+SD");
        CameraPlayActivity player = LiveRun.openPlayer(run, cam);
        View loading = player.findViewById(R.id.loading_content);
        run.waitFor("the first frame shown", () -> !loading.isShown());

        // listen / mute: the player's sound switches (the camera streams audio all along)
        View mute = run.view(player.findViewById(R.id.port_control), R.id.btn_mute);
        boolean muted = mute.isSelected();
        run.tap(mute);
        run.waitFor("the sound switched", () -> mute.isSelected() != muted);

        // snapshot: a picture of the live view saved in the app's screenshot folder
        File shots = new File(player.getExternalCacheDir(), "screenshot");
        run.tap(run.view(player.findViewById(R.id.port_control), R.id.btn_screen_shot));
        run.waitFor("a picture saved", () -> shots.list() != null && shots.list().length == 1);

        // recording: a few seconds of the camera's video, coded again as H.264, saved to the gallery (MediaStore)
        View record = run.view(player.findViewById(R.id.port_control), R.id.btn_screen_record);
        run.tap(record);
        run.waitFor("the recording under way", () -> player.findViewById(R.id.ll_record_status).isShown());
        long from = cam.videoFramesSent(CAM);
        run.waitFor("3 s of the camera's video", () -> cam.videoFramesSent(CAM) >= from + 30);
        run.tap(record);
        run.waitFor("the clip saved", () -> "Recording saved to the album".equals(AppRun.toastText()));
        ContentResolver gallery = player.getContentResolver();
        Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        long clip;
        try (Cursor rows = gallery.query(videos, new String[]{MediaStore.Video.Media._ID}, null, null, null)) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            clip = rows.getLong(0);
        }
        try (InputStream in = gallery.openInputStream(ContentUris.withAppendedId(videos, clip))) {
            assertTrue("the camera's frames in the clip", pictures(in.readAllBytes()) >= 20);
        }

        // talk: holding the talk button speaks to the camera (once the player has its captor), letting go ends it
        View talk = run.view(player.findViewById(R.id.port_control), R.id.btn_talk);
        run.waitFor("the player ready to talk", () -> LiveRun.field(player, "mediaCaptor") != null);
        touch(talk, MotionEvent.ACTION_DOWN);
        run.waitFor("the camera hearing the phone", () -> cam.speaking(CAM));
        touch(talk, MotionEvent.ACTION_UP);
        run.waitFor("the talk ended", () -> !cam.speaking(CAM));

        // quality: the list of the camera's resolutions, the lower one picked
        run.tap(run.view(player.findViewById(R.id.port_control), R.id.btn_quality));
        run.text("Video quality");
        run.tap("Normal definition");
        run.waitFor("the camera streaming the SD stream", () -> cam.streamQuality(CAM, 0) == 5);

        // fullscreen
        run.tap(run.view(R.id.btn_screen_change));
        View tabs = player.findViewById(R.id.cam_tab);
        run.waitFor("the landscape controls", () -> !tabs.isShown() && player.findViewById(R.id.btn_yun).isShown());
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    /** Coded pictures in an H.264 stream: NAL units of a slice (type 1 or 5) after a start code. */
    private static int pictures(byte[] b) {
        int n = 0;
        for (int i = 0; i + 3 < b.length; i++) {
            int type = b[i + 3] & 0x1F;
            if (b[i] == 0 && b[i + 1] == 0 && b[i + 2] == 1 && (type == 1 || type == 5)) n++;
        }
        return n;
    }

    private static void touch(View view, int action) {
        MotionEvent event = MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        AppRun.idle();
    }
}
