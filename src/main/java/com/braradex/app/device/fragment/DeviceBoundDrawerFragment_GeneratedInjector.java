package com.braradex.app.device.fragment;

/**
 * Dagger entry point through which DeviceBoundDrawerFragment gets its injected members.
 */
public interface DeviceBoundDrawerFragment_GeneratedInjector {
    void injectDeviceBoundDrawerFragment(DeviceBoundDrawerFragment deviceBoundDrawerFragment);
}
