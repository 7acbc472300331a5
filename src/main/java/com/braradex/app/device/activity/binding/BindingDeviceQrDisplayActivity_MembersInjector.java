package com.braradex.app.device.activity.binding;

import com.braradex.core.common.dispatcher.Dispatcher;
import com.braradex.core.common.dispatcher.LatteDispatchers;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Fills BindingDeviceQrDisplayActivity's IO field with the IO dispatcher; the field is written directly
 * (a public lateinit var in Kotlin).
 */
public final class BindingDeviceQrDisplayActivity_MembersInjector implements MembersInjector<BindingDeviceQrDisplayActivity> {
  private final Provider<CoroutineDispatcher> IOProvider;

  public BindingDeviceQrDisplayActivity_MembersInjector(Provider<CoroutineDispatcher> IOProvider) {
    this.IOProvider = IOProvider;
  }

  public static MembersInjector<BindingDeviceQrDisplayActivity> create(Provider<CoroutineDispatcher> IOProvider) {
    return new BindingDeviceQrDisplayActivity_MembersInjector(IOProvider);
  }

  @Override
  public void injectMembers(BindingDeviceQrDisplayActivity instance) {
    injectIO(instance, IOProvider.get());
  }

  @Dispatcher(
      latterDispatchers = LatteDispatchers.IO
  )
  public static void injectIO(BindingDeviceQrDisplayActivity instance, CoroutineDispatcher IO) {
    instance.IO = IO;
  }
}
