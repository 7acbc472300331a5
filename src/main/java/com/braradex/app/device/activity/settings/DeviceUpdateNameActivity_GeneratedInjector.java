package com.braradex.app.device.activity.settings;

/**
 * Dagger entry point through which DeviceUpdateNameActivity gets its injected members.
 */
public interface DeviceUpdateNameActivity_GeneratedInjector {
    void injectDeviceUpdateNameActivity(DeviceUpdateNameActivity deviceUpdateNameActivity);
}
