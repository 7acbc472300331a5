package com.braradex.app.device.activity.settings;

/**
 * Dagger entry point through which CruiseTrackActivity gets its injected members.
 */
public interface CruiseTrackActivity_GeneratedInjector {
    void injectCruiseTrackActivity(CruiseTrackActivity cruiseTrackActivity);
}
