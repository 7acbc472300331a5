package com.braradex.app.device.activity.settings;

/**
 * Dagger entry point through which DeviceRotateSettingActivity gets its injected members.
 */
public interface DeviceRotateSettingActivity_GeneratedInjector {
    void injectDeviceRotateSettingActivity(DeviceRotateSettingActivity deviceRotateSettingActivity);
}
