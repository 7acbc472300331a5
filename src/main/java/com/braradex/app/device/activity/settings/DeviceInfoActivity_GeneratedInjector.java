package com.braradex.app.device.activity.settings;

/**
 * Dagger entry point through which DeviceInfoActivity gets its injected members.
 */
public interface DeviceInfoActivity_GeneratedInjector {
    void injectDeviceInfoActivity(DeviceInfoActivity deviceInfoActivity);
}
