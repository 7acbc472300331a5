/*
 * Builds DeviceBoundApViewModel objects from a caller-given DeviceBoundApState plus a DaoWrapper
 * and an IO CoroutineDispatcher drawn from providers. DeviceBoundApViewModel_Factory_Impl reaches
 * it by forwarding each create() to get().
 */
package com.braradex.app.device.vm;

import com.braradex.core.data.database.DaoWrapper;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DeviceBoundApViewModel_Factory {
  private final Provider<DaoWrapper> daoWrapperProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  public DeviceBoundApViewModel_Factory(Provider<DaoWrapper> daoWrapperProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.daoWrapperProvider = daoWrapperProvider;
    this.ioProvider = ioProvider;
  }

  /**
   * Both providers are called on every get(), dao wrapper first, so each view model receives
   * whatever the providers return at that moment.
   */
  public DeviceBoundApViewModel get(DeviceBoundApState initialState) {
    return newInstance(initialState, daoWrapperProvider.get(), ioProvider.get());
  }

  public static DeviceBoundApViewModel_Factory create(Provider<DaoWrapper> daoWrapperProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new DeviceBoundApViewModel_Factory(daoWrapperProvider, ioProvider);
  }

  public static DeviceBoundApViewModel newInstance(DeviceBoundApState initialState,
      DaoWrapper daoWrapper, CoroutineDispatcher io) {
    return new DeviceBoundApViewModel(initialState, daoWrapper, io);
  }
}
