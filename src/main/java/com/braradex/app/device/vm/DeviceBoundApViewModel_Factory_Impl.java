/*
 * Adapts DeviceBoundApViewModel_Factory to DeviceBoundApViewModel.Factory, letting callers build a
 * view model from a DeviceBoundApState alone; each create() delegates to get().
 */
package com.braradex.app.device.vm;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DeviceBoundApViewModel_Factory_Impl implements DeviceBoundApViewModel.Factory {
  private final DeviceBoundApViewModel_Factory delegateFactory;

  DeviceBoundApViewModel_Factory_Impl(DeviceBoundApViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DeviceBoundApViewModel create(DeviceBoundApState initialState) {
    return delegateFactory.get(initialState);
  }

  /**
   * Wraps one adapter in an InstanceFactory, whose provider returns that same adapter on each
   * request.
   */
  public static Provider<DeviceBoundApViewModel.Factory> create(
      DeviceBoundApViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DeviceBoundApViewModel_Factory_Impl(delegateFactory));
  }
}
