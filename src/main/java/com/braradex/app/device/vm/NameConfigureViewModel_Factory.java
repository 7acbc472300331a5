/*
 * Builds NameConfigureViewModel instances from a caller-supplied NameConfigureState plus a
 * DeviceDao, a Context and a CoroutineDispatcher taken from stored providers. On each call, get
 * resolves every provider once and passes the values through newInstance to the view model
 * constructor; create only wraps the constructor.
 */
package com.braradex.app.device.vm;

import android.content.Context;

import com.braradex.core.data.database.dao.DeviceDao;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NameConfigureViewModel_Factory {
  private final Provider<DeviceDao> daoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  public NameConfigureViewModel_Factory(Provider<DeviceDao> daoProvider,
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioProvider) {
    this.daoProvider = daoProvider;
    this.contextProvider = contextProvider;
    this.ioProvider = ioProvider;
  }

  public NameConfigureViewModel get(NameConfigureState state) {
    return newInstance(state, daoProvider.get(), contextProvider.get(), ioProvider.get());
  }

  public static NameConfigureViewModel_Factory create(Provider<DeviceDao> daoProvider,
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioProvider) {
    return new NameConfigureViewModel_Factory(daoProvider, contextProvider, ioProvider);
  }

  /**
   * Here the Context comes before the dispatcher, unlike the motion detection factory; a swapped
   * call fails to compile because the two types differ.
   */
  public static NameConfigureViewModel newInstance(NameConfigureState state, DeviceDao dao,
      Context context, CoroutineDispatcher io) {
    return new NameConfigureViewModel(state, dao, context, io);
  }
}
