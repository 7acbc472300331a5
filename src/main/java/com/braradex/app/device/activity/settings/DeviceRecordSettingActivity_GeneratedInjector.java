package com.braradex.app.device.activity.settings;

/**
 * Dagger entry point through which DeviceRecordSettingActivity gets its injected members.
 */
public interface DeviceRecordSettingActivity_GeneratedInjector {
    void injectDeviceRecordSettingActivity(DeviceRecordSettingActivity deviceRecordSettingActivity);
}
