package com.braradex.app.device.activity.settings;

/**
 * Dagger entry point through which CameraSettingActivity gets its injected members.
 */
public interface CameraSettingActivity_GeneratedInjector {
    void injectCameraSettingActivity(CameraSettingActivity cameraSettingActivity);
}
