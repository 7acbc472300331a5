/*
 * Builds AlarmInsViewModel objects from a caller-given AlarmInsState plus a DaoWrapper, a Context
 * and an IO CoroutineDispatcher taken from providers. Because get() takes the state as an
 * argument, this class holds only the three providers and does not implement Dagger's no-argument
 * Factory interface.
 */
package com.braradex.app.device.vm;

import android.content.Context;

import com.braradex.core.data.database.DaoWrapper;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AlarmInsViewModel_Factory {
  private final Provider<DaoWrapper> daoWrapperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  public AlarmInsViewModel_Factory(Provider<DaoWrapper> daoWrapperProvider,
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioProvider) {
    this.daoWrapperProvider = daoWrapperProvider;
    this.contextProvider = contextProvider;
    this.ioProvider = ioProvider;
  }

  /**
   * Each provider is called once per get(), in the order dao wrapper, context, dispatcher, and
   * every call yields a new view model.
   */
  public AlarmInsViewModel get(AlarmInsState initialState) {
    return newInstance(initialState, daoWrapperProvider.get(), contextProvider.get(), ioProvider.get());
  }

  public static AlarmInsViewModel_Factory create(Provider<DaoWrapper> daoWrapperProvider,
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioProvider) {
    return new AlarmInsViewModel_Factory(daoWrapperProvider, contextProvider, ioProvider);
  }

  /**
   * Static path for callers that already hold all four values; it skips the providers entirely.
   */
  public static AlarmInsViewModel newInstance(AlarmInsState initialState, DaoWrapper daoWrapper,
      Context context, CoroutineDispatcher io) {
    return new AlarmInsViewModel(initialState, daoWrapper, context, io);
  }
}
