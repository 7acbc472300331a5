/*
 * Implements MembersInjector for LoginFragment by keeping a CoroutineDispatcher provider. On
 * injection it assigns one dispatcher to the fragment's io field. injectIo is static so the
 * assignment can be run directly.
 */
package com.braradex.app.account.fragment;

import com.braradex.core.common.dispatcher.Dispatcher;
import com.braradex.core.common.dispatcher.LatteDispatchers;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<CoroutineDispatcher> ioProvider;

  public LoginFragment_MembersInjector(Provider<CoroutineDispatcher> ioProvider) {
    this.ioProvider = ioProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<CoroutineDispatcher> ioProvider) {
    return new LoginFragment_MembersInjector(ioProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // get is called for each fragment injected, so sharing of the dispatcher is decided by the
    // provider's scope.
    injectIo(instance, ioProvider.get());
  }

  @Dispatcher(
      latterDispatchers = LatteDispatchers.IO
  )
  public static void injectIo(LoginFragment instance, CoroutineDispatcher io) {
    instance.io = io;
  }
}
