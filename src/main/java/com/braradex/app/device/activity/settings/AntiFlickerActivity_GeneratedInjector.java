package com.braradex.app.device.activity.settings;

/**
 * Dagger entry point through which AntiFlickerActivity gets its injected members.
 */
public interface AntiFlickerActivity_GeneratedInjector {
    void injectAntiFlickerActivity(AntiFlickerActivity antiFlickerActivity);
}
