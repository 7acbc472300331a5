package com.braradex.app.device.activity.settings;

/**
 * Dagger entry point through which DeviceRebootActivity gets its injected members.
 */
public interface DeviceRebootActivity_GeneratedInjector {
    void injectDeviceRebootActivity(DeviceRebootActivity deviceRebootActivity);
}
