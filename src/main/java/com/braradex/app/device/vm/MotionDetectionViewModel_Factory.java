/*
 * Builds MotionDetectionViewModel instances that combine a caller-supplied MotionDetectionState
 * with a DaoWrapper, a CoroutineDispatcher and a Context drawn from providers. The constructor
 * stores the three providers. On every call, get pulls one value from each provider and hands
 * them, with the state, to newInstance, which calls the view model constructor. The static create
 * is a shortcut for the constructor.
 */
package com.braradex.app.device.vm;

import android.content.Context;

import com.braradex.core.data.database.DaoWrapper;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MotionDetectionViewModel_Factory {
  private final Provider<DaoWrapper> daoWrapperProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<Context> contextProvider;

  public MotionDetectionViewModel_Factory(Provider<DaoWrapper> daoWrapperProvider,
      Provider<CoroutineDispatcher> ioProvider, Provider<Context> contextProvider) {
    this.daoWrapperProvider = daoWrapperProvider;
    this.ioProvider = ioProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * The providers are read in the order DaoWrapper, dispatcher, Context, which matches the
   * parameter order of newInstance.
   */
  public MotionDetectionViewModel get(MotionDetectionState state) {
    return newInstance(state, daoWrapperProvider.get(), ioProvider.get(), contextProvider.get());
  }

  public static MotionDetectionViewModel_Factory create(
      Provider<DaoWrapper> daoWrapperProvider, Provider<CoroutineDispatcher> ioProvider,
      Provider<Context> contextProvider) {
    return new MotionDetectionViewModel_Factory(daoWrapperProvider, ioProvider, contextProvider);
  }

  public static MotionDetectionViewModel newInstance(MotionDetectionState state,
      DaoWrapper daoWrapper, CoroutineDispatcher io, Context context) {
    return new MotionDetectionViewModel(state, daoWrapper, io, context);
  }
}
