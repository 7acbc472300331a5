/*
 * Supplies DeviceBatteryQueryUseCase objects, which take no dependencies; get() builds a new one
 * on each call.
 */
package com.braradex.app.device.domain;

import dagger.internal.Factory;

public final class DeviceBatteryQueryUseCase_Factory implements Factory<DeviceBatteryQueryUseCase> {
  @Override
  public DeviceBatteryQueryUseCase get() {
    return newInstance();
  }

  public static DeviceBatteryQueryUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceBatteryQueryUseCase newInstance() {
    return new DeviceBatteryQueryUseCase();
  }

  /**
   * The holder class is initialized only when create() first reads INSTANCE, so the single
   * stateless factory is built lazily and shared afterwards.
   */
  private static final class InstanceHolder {
    private static final DeviceBatteryQueryUseCase_Factory INSTANCE = new DeviceBatteryQueryUseCase_Factory();
  }
}
