/*
 * Fills the io coroutine dispatcher field of a SplashActivity from a Provider kept since
 * construction. The provider is read on each injectMembers call, so the dispatcher is fetched at
 * injection time rather than when the injector is built.
 */
package com.braradex.xcam;

import com.braradex.core.common.dispatcher.Dispatcher;
import com.braradex.core.common.dispatcher.LatteDispatchers;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<CoroutineDispatcher> ioProvider;

  public SplashActivity_MembersInjector(Provider<CoroutineDispatcher> ioProvider) {
    this.ioProvider = ioProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<CoroutineDispatcher> ioProvider) {
    return new SplashActivity_MembersInjector(ioProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectIo(instance, ioProvider.get());
  }

  /**
   * Sets the {@code @Dispatcher(LatteDispatchers.IO)} field.
   */
  @Dispatcher(latterDispatchers = LatteDispatchers.IO)
  public static void injectIo(SplashActivity instance, CoroutineDispatcher io) {
    // This is a direct field write, so io must not be private in SplashActivity.
    instance.io = io;
  }
}
