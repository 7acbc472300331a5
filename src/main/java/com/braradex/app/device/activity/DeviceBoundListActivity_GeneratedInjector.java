package com.braradex.app.device.activity;

/**
 * Dagger entry point through which DeviceBoundListActivity gets its injected members.
 */
public interface DeviceBoundListActivity_GeneratedInjector {
    void injectDeviceBoundListActivity(DeviceBoundListActivity deviceBoundListActivity);
}
