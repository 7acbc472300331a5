package com.braradex.app.device.activity.binding;

/**
 * Dagger entry point through which BindingDeviceQrDisplayActivity gets its injected members.
 */
public interface BindingDeviceQrDisplayActivity_GeneratedInjector {
    void injectBindingDeviceQrDisplayActivity(BindingDeviceQrDisplayActivity bindingDeviceQrDisplayActivity);
}
