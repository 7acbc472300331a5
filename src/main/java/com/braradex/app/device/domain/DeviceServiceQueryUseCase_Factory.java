/*
 * Supplies DeviceServiceQueryUseCase objects, which need no dependencies; every get() returns a
 * newly constructed use case.
 */
package com.braradex.app.device.domain;

import dagger.internal.Factory;

public final class DeviceServiceQueryUseCase_Factory implements Factory<DeviceServiceQueryUseCase> {
  @Override
  public DeviceServiceQueryUseCase get() {
    return newInstance();
  }

  public static DeviceServiceQueryUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceServiceQueryUseCase newInstance() {
    return new DeviceServiceQueryUseCase();
  }

  /**
   * INSTANCE is created the first time create() touches this holder class, and every later
   * create() returns that same stateless factory.
   */
  private static final class InstanceHolder {
    private static final DeviceServiceQueryUseCase_Factory INSTANCE = new DeviceServiceQueryUseCase_Factory();
  }
}
