package com.braradex.app.device.activity.binding;

/**
 * Dagger entry point through which AddDeviceFailedActivity gets its injected members.
 */
public interface AddDeviceFailedActivity_GeneratedInjector {
    void injectAddDeviceFailedActivity(AddDeviceFailedActivity addDeviceFailedActivity);
}
