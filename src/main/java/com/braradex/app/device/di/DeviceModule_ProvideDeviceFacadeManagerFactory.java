package com.braradex.app.device.di;

import com.braradex.app.device.manager.DeviceGlobalManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceModule_ProvideDeviceFacadeManagerFactory implements Factory<DeviceGlobalManager> {
  @Override
  public DeviceGlobalManager get() {
    return provideDeviceFacadeManager();
  }

  public static DeviceModule_ProvideDeviceFacadeManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceGlobalManager provideDeviceFacadeManager() {
    return Preconditions.checkNotNullFromProvides(DeviceModule.INSTANCE.provideDeviceFacadeManager());
  }

  private static final class InstanceHolder {
    private static final DeviceModule_ProvideDeviceFacadeManagerFactory INSTANCE = new DeviceModule_ProvideDeviceFacadeManagerFactory();
  }
}
