/*
 * Fills the deviceGlobalManager field of an UpdatePasswordActivity with a value drawn from a
 * Dagger Provider. A caller either builds an instance through create and then calls injectMembers,
 * or calls the static setter directly when it already holds a manager.
 */
package com.braradex.app.account.activity;

import com.braradex.app.device.manager.DeviceGlobalManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdatePasswordActivity_MembersInjector implements MembersInjector<UpdatePasswordActivity> {
    private final Provider<DeviceGlobalManager> deviceGlobalManagerProvider;

    public UpdatePasswordActivity_MembersInjector(Provider<DeviceGlobalManager> provider) {
        this.deviceGlobalManagerProvider = provider;
    }

    public static MembersInjector<UpdatePasswordActivity> create(Provider<DeviceGlobalManager> provider) {
        return new UpdatePasswordActivity_MembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(UpdatePasswordActivity updatePasswordActivity) {
        // A fresh get is made for each activity injected, so the provider alone decides whether
        // activities share one manager.
        injectDeviceGlobalManager(updatePasswordActivity, this.deviceGlobalManagerProvider.get());
    }

    /**
     * Assigns the field directly, so the field must stay non-private and visible from this
     * package.
     */
    public static void injectDeviceGlobalManager(UpdatePasswordActivity updatePasswordActivity, DeviceGlobalManager deviceGlobalManager) {
        updatePasswordActivity.deviceGlobalManager = deviceGlobalManager;
    }
}
