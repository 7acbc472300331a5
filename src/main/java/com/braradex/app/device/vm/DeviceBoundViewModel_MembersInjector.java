package com.braradex.app.device.vm;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Sets DeviceBoundViewModel.io, the IO dispatcher the view model's list queries run on, after the
 * constructor has returned; io is a lateinit property, so its backing field is written directly.
 */
public final class DeviceBoundViewModel_MembersInjector implements MembersInjector<DeviceBoundViewModel> {
  private final Provider<CoroutineDispatcher> ioProvider;

  public DeviceBoundViewModel_MembersInjector(Provider<CoroutineDispatcher> ioProvider) {
    this.ioProvider = ioProvider;
  }

  public static MembersInjector<DeviceBoundViewModel> create(
      Provider<CoroutineDispatcher> ioProvider) {
    return new DeviceBoundViewModel_MembersInjector(ioProvider);
  }

  @Override
  public void injectMembers(DeviceBoundViewModel instance) {
    injectIo(instance, ioProvider.get());
  }

  public static void injectIo(DeviceBoundViewModel instance, CoroutineDispatcher io) {
    instance.io = io;
  }
}
