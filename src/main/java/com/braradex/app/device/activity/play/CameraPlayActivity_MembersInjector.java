package com.braradex.app.device.activity.play;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Sets the io dispatcher field on a CameraPlayActivity from a provider each time injectMembers runs.
 */
public final class CameraPlayActivity_MembersInjector implements MembersInjector<CameraPlayActivity> {
  private final Provider<CoroutineDispatcher> ioProvider;

  public CameraPlayActivity_MembersInjector(Provider<CoroutineDispatcher> ioProvider) {
    this.ioProvider = ioProvider;
  }

  public static MembersInjector<CameraPlayActivity> create(Provider<CoroutineDispatcher> ioProvider) {
    return new CameraPlayActivity_MembersInjector(ioProvider);
  }

  @Override
  public void injectMembers(CameraPlayActivity instance) {
    injectIo(instance, ioProvider.get());
  }

  public static void injectIo(CameraPlayActivity instance, CoroutineDispatcher io) {
    instance.io = io;
  }
}
