/*
 * Implements MembersInjector for LoginCodeFragment by holding a CoroutineDispatcher provider. On
 * injection it writes one dispatcher into the fragment's io field. The static injectIo performs
 * the same write without needing an instance.
 */
package com.braradex.app.account.fragment;

import com.braradex.core.common.dispatcher.Dispatcher;
import com.braradex.core.common.dispatcher.LatteDispatchers;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LoginCodeFragment_MembersInjector implements MembersInjector<LoginCodeFragment> {
  private final Provider<CoroutineDispatcher> ioProvider;

  public LoginCodeFragment_MembersInjector(Provider<CoroutineDispatcher> ioProvider) {
    this.ioProvider = ioProvider;
  }

  public static MembersInjector<LoginCodeFragment> create(
      Provider<CoroutineDispatcher> ioProvider) {
    return new LoginCodeFragment_MembersInjector(ioProvider);
  }

  @Override
  public void injectMembers(LoginCodeFragment instance) {
    // A new get runs on every injection, so whether fragments share one dispatcher depends on the
    // provider's scope.
    injectIo(instance, ioProvider.get());
  }

  @Dispatcher(
      latterDispatchers = LatteDispatchers.IO
  )
  public static void injectIo(LoginCodeFragment instance, CoroutineDispatcher io) {
    instance.io = io;
  }
}
