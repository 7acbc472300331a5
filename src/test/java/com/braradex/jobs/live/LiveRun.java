package com.braradex.jobs.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.robolectric.RuntimeEnvironment;

/** What the live-view tests share: a camera with given abilities, signed in; touches on custom views. */
public final class LiveRun {
    static final String CAM = "XC0001";

    private LiveRun() {
    }

    /**
     * An account with one camera whose abilities (feature map of the camera, key/value pairs) are
     * set before the app first connects; signed in from the login screen, on the device list.
     */
    static CameraStandIn signInWithCamera(AppRun run, String... features) {
        return signInWithListedCamera(run, "", features);
    }

    /** As {@link #signInWithCamera(AppRun, String...)}, the platform listing the device with these abilities. */
    static CameraStandIn signInWithListedCamera(AppRun run, String abilities, String... features) {
        CameraStandIn cam = run.listCamera("ann@example.com", CAM, "Front door", features);
        if (!abilities.isEmpty()) run.server.setAbilities(CAM, abilities);
        run.signIn("ann@example.com", "secret12");
        return cam;
    }

    /** Taps the camera's card in the device list; the live view, once the camera streams. */
    static com.braradex.app.device.activity.play.CameraPlayActivity openPlayer(AppRun run, CameraStandIn cam) {
        run.tap("Front door");
        com.braradex.app.device.activity.play.CameraPlayActivity player =
                run.followTo(com.braradex.app.device.activity.play.CameraPlayActivity.class);
        run.waitFor("video frames", () -> cam.videoFramesSent(CAM) > 0);
        return player;
    }

    /** The user has granted the app the microphone and media permissions (as asked by the system). */
    public static void grantMediaPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Lets the user's pause between two taps pass (taps within 500 ms of the last one are dropped as repeats). */
    static void betweenTaps() {
        for (int i = 0; i < 30; i++) AppRun.pause();
    }

    /** A finger put down and lifted at (x, y) of the view (fractions of its size). */
    public static void press(View view, float fx, float fy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() * fx, y = view.getHeight() * fy;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        AppRun.idle();
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        AppRun.idle();
    }

    /** A screen's or player's own field, for work that shows nothing of its own (a captor made). */
    public static Object field(Object of, String name) {
        try {
            java.lang.reflect.Field f = of.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
