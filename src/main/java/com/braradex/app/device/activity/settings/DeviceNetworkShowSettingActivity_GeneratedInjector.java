package com.braradex.app.device.activity.settings;

/**
 * Dagger entry point through which DeviceNetworkShowSettingActivity gets its injected members.
 */
public interface DeviceNetworkShowSettingActivity_GeneratedInjector {
    void injectDeviceNetworkShowSettingActivity(DeviceNetworkShowSettingActivity deviceNetworkShowSettingActivity);
}
