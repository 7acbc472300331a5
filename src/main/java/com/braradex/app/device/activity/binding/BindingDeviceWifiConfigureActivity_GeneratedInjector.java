package com.braradex.app.device.activity.binding;

/**
 * Dagger entry point through which BindingDeviceWifiConfigureActivity gets its injected members.
 */
public interface BindingDeviceWifiConfigureActivity_GeneratedInjector {
    void injectBindingDeviceWifiConfigureActivity(BindingDeviceWifiConfigureActivity bindingDeviceWifiConfigureActivity);
}
