/*
 * Fills the deviceGlobalManager field of a PasswordActivity with a value drawn from a Dagger
 * Provider. A caller either builds an instance through create and then calls injectMembers, or
 * calls the static setter directly when it already holds a manager.
 */
package com.braradex.app.account.activity;

import com.braradex.app.device.manager.DeviceGlobalManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordActivity_MembersInjector implements MembersInjector<PasswordActivity> {
    private final Provider<DeviceGlobalManager> deviceGlobalManagerProvider;

    public PasswordActivity_MembersInjector(Provider<DeviceGlobalManager> provider) {
        this.deviceGlobalManagerProvider = provider;
    }

    public static MembersInjector<PasswordActivity> create(Provider<DeviceGlobalManager> provider) {
        return new PasswordActivity_MembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(PasswordActivity passwordActivity) {
        // A fresh get is made for each activity injected, so the provider alone decides whether
        // activities share one manager.
        injectDeviceGlobalManager(passwordActivity, this.deviceGlobalManagerProvider.get());
    }

    public static void injectDeviceGlobalManager(PasswordActivity passwordActivity, DeviceGlobalManager deviceGlobalManager) {
        passwordActivity.deviceGlobalManager = deviceGlobalManager;
    }
}
