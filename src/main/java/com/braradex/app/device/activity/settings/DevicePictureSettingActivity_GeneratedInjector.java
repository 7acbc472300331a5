package com.braradex.app.device.activity.settings;

/**
 * Dagger entry point through which DevicePictureSettingActivity gets its injected members.
 */
public interface DevicePictureSettingActivity_GeneratedInjector {
    void injectDevicePictureSettingActivity(DevicePictureSettingActivity devicePictureSettingActivity);
}
