package com.braradex.app.device.activity.binding;

/**
 * Dagger entry point through which BindingResetActivity gets its injected members.
 */
public interface BindingResetActivity_GeneratedInjector {
    void injectBindingResetActivity(BindingResetActivity bindingResetActivity);
}
