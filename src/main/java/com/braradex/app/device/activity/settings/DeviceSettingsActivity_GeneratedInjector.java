package com.braradex.app.device.activity.settings;

/**
 * Dagger entry point through which DeviceSettingsActivity gets its injected members.
 */
public interface DeviceSettingsActivity_GeneratedInjector {
    void injectDeviceSettingsActivity(DeviceSettingsActivity deviceSettingsActivity);
}
