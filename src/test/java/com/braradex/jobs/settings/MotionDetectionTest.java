package com.braradex.jobs.settings;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.hjq.bar.TitleBar;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.motion.MotionDetectActivity;
import com.braradex.app.device.activity.settings.motion.MotionDetectAreaActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** E11 motion detection. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MotionDetectionTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * E11: hub → motion detection shows the camera's low sensitivity; choosing high sets it on the camera.
     * Then the detection zones (the whole picture at first): one cell erased and saved leaves the camera a detection zone.
     */
    @Test
    public void sensitivityAndZones() {
        CameraStandIn cam = run.signInWithCamera("kim@example.com", "XS0011", "Shed");
        cam.setFeature("XS0011", "MD-Capabilities", "md,zone");
        Screens.hub(run);
        run.tap(run.view(R.id.item_md));
        run.followTo(MotionDetectActivity.class);
        run.text(Screens.text(R.string.motion_detection_low));
        run.tap(run.view(R.id.btn_sens));
        run.tap(Screens.text(R.string.motion_detection_high));
        run.waitFor("high (5) sensitivity on the camera", () -> cam.motionSensitivity("XS0011") == 5);

        run.tap(run.view(R.id.btn_detect_area));
        run.followTo(MotionDetectAreaActivity.class);
        View area = run.view(R.id.detect_area_view);
        TitleBar bar = run.view(R.id.titleBar);
        run.waitFor("the zone grid with its save button", () -> area.getWidth() > 0 && bar.getRightView().isShown());
        run.tap(run.view(R.id.btn_eraser));
        long now = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, area.getWidth() / 10f, area.getHeight() / 10f, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, area.getWidth() / 10f, area.getHeight() / 10f, 0));
        run.tap(bar.getRightView());
        run.waitFor("a detection zone on the camera", () -> cam.motionArea("XS0011").contains("\"has_zone\":true"));
    }

    /** E11: the detection switch, turned without choosing a sensitivity, keeps the camera's high sensitivity. */
    @Test
    public void theSwitchKeepsTheCamerasSensitivity() {
        CameraStandIn cam = run.signInWithCamera("kim@example.com", "XS0211", "Shed", "MD-Capabilities", "md,zone");
        cam.setMotionSensitivity("XS0211", 5);
        Screens.hub(run);
        run.tap(run.view(R.id.item_md));
        run.followTo(MotionDetectActivity.class);
        run.text(Screens.text(R.string.motion_detection_high));
        run.tap(run.view(R.id.sw_motion_detect));
        run.waitFor("the switch's change on the camera", () -> cam.motionArea("XS0211").contains("sensitivity"));
        assertTrue(cam.motionArea("XS0211"), cam.motionArea("XS0211").contains("\"sensitivity\":5"));
    }

    /** E11: a camera drawing polygon zones, in whole-frame mode: the title bar's save keeps the whole picture. */
    @Test
    public void polygonZonesScreenSavesTheWholeFrame() {
        CameraStandIn cam = run.signInWithCamera("kim@example.com", "XS0311", "Shed");
        cam.setFeature("XS0311", "MDAreaType", "POLYCON");
        MotionDetectAreaActivity zones = Screens.open(run, "/setting/motion_detect_area", "XS0311", MotionDetectAreaActivity.class);
        TitleBar bar = run.view(R.id.titleBar);
        run.waitFor("the whole-frame mode with its save button", () -> bar.getRightView().isShown());
        run.tap(bar.getRightView());
        run.waitFor("the whole frame saved on the camera", () -> cam.motionArea("XS0311").contains("\"polygons\":[]"));
        run.waitFor("the zones screen closed", zones::isFinishing);
    }

    /** E11: with the camera offline the zones never load; the title bar's back and the back key still leave the screen. */
    @Test
    public void zonesScreenLeavesWhileTheCameraIsOffline() {
        CameraStandIn cam = run.signInWithCamera("kim@example.com", "XS0111", "Shed");
        cam.stop();
        run.server.setOnline("XS0111", false);
        MotionDetectAreaActivity zones = Screens.open(run, "/setting/motion_detect_area", "XS0111", MotionDetectAreaActivity.class);
        run.tap(((TitleBar) run.view(R.id.titleBar)).getLeftView());
        run.waitFor("the zones screen closed by the title bar", zones::isFinishing);
        MotionDetectAreaActivity again = Screens.open(run, "/setting/motion_detect_area", "XS0111", MotionDetectAreaActivity.class);
        again.getOnBackPressedDispatcher().onBackPressed();
        run.waitFor("the zones screen closed by back", again::isFinishing);
    }
}
