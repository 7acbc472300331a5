package com.braradex.app.device.activity.binding;

/**
 * Dagger entry point through which ConnectActivity gets its injected members.
 */
public interface ConnectActivity_GeneratedInjector {
    void injectConnectActivity(ConnectActivity connectActivity);
}
