package com.braradex.app.device.activity.settings;

/**
 * Dagger entry point through which DeviceRotateSettingV2Activity gets its injected members.
 */
public interface DeviceRotateSettingV2Activity_GeneratedInjector {
    void injectDeviceRotateSettingV2Activity(DeviceRotateSettingV2Activity deviceRotateSettingV2Activity);
}
