package com.braradex.app.account.activity;

import com.braradex.core.common.dispatcher.Dispatcher;
import com.braradex.core.common.dispatcher.LatteDispatchers;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Fills LoginActivity's io field with the IO dispatcher; the field is written directly, so it must
 * stay non-private.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<CoroutineDispatcher> ioProvider;

  public LoginActivity_MembersInjector(Provider<CoroutineDispatcher> ioProvider) {
    this.ioProvider = ioProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<CoroutineDispatcher> ioProvider) {
    return new LoginActivity_MembersInjector(ioProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectIo(instance, ioProvider.get());
  }

  @Dispatcher(
      latterDispatchers = LatteDispatchers.IO
  )
  public static void injectIo(LoginActivity instance, CoroutineDispatcher io) {
    instance.io = io;
  }
}
