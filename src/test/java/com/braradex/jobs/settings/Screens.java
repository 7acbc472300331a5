package com.braradex.jobs.settings;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braradex.xcam.AppRun;

import org.robolectric.RuntimeEnvironment;

/** Opening a device settings screen by its route, as the settings hub and its rows do. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T open(AppRun run, String route, String deviceId, Class<T> type) {
        ARouter.getInstance().build(route).withString("deviceId", deviceId).navigation();
        return run.followTo(type);
    }

    /** How often the camera has been sent this command so far. */
    static int asked(com.braradex.stubs.camera.CameraStandIn cam, String deviceId, int command) {
        int n = 0;
        for (int c : cam.received(deviceId)) if (c == command) n++;
        return n;
    }

    /** Waits until the screen has read its value from the camera (the command was sent more than {@code before} times). */
    static void waitAsked(AppRun run, com.braradex.stubs.camera.CameraStandIn cam, String deviceId, int command, int before) {
        run.waitFor("the screen reading the camera (" + command + ")", () -> asked(cam, deviceId, command) > before);
    }

    /** The settings button of the (only) device card opens the hub. */
    static com.braradex.app.device.activity.settings.CameraSettingActivity hub(AppRun run) {
        run.tap(run.view(com.braradex.app.device.R.id.btn_settings));
        return run.followTo(com.braradex.app.device.activity.settings.CameraSettingActivity.class);
    }

    /**
     * From the device list: the hub, once it shows the camera's stored attributes (the camera needs the
     * "status-led" instruction: its row is shown while the motion detection row is gone).
     */
    static com.braradex.app.device.activity.settings.CameraSettingActivity hubShowingAttributes(AppRun run) {
        com.braradex.app.device.activity.settings.CameraSettingActivity hub = hub(run);
        run.waitFor("the hub showing the camera's attributes", () -> {
            android.view.View md = run.root().findViewById(com.braradex.app.device.R.id.item_md);
            android.view.View led = run.root().findViewById(com.braradex.app.device.R.id.item_led);
            return !md.isShown() && led.isShown();
        });
        return hub;
    }

    /** From the device list: {@link #hubShowingAttributes}, then more settings. */
    static com.braradex.app.device.activity.settings.DeviceMoreSettingActivity moreSettings(AppRun run) {
        hubShowingAttributes(run);
        run.tap(run.view(com.braradex.app.device.R.id.item_more_setting));
        return run.followTo(com.braradex.app.device.activity.settings.DeviceMoreSettingActivity.class);
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
