package com.braradex.app.device.activity.settings;

import com.braradex.core.common.dispatcher.Dispatcher;
import com.braradex.core.common.dispatcher.LatteDispatchers;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Fills CruiseTrackActivity's io field with the IO dispatcher; the field is written directly
 * (a public lateinit var in Kotlin).
 */
public final class CruiseTrackActivity_MembersInjector implements MembersInjector<CruiseTrackActivity> {
  private final Provider<CoroutineDispatcher> ioProvider;

  public CruiseTrackActivity_MembersInjector(Provider<CoroutineDispatcher> ioProvider) {
    this.ioProvider = ioProvider;
  }

  public static MembersInjector<CruiseTrackActivity> create(Provider<CoroutineDispatcher> ioProvider) {
    return new CruiseTrackActivity_MembersInjector(ioProvider);
  }

  @Override
  public void injectMembers(CruiseTrackActivity instance) {
    injectIo(instance, ioProvider.get());
  }

  @Dispatcher(
      latterDispatchers = LatteDispatchers.IO
  )
  public static void injectIo(CruiseTrackActivity instance, CoroutineDispatcher io) {
    instance.io = io;
  }
}
