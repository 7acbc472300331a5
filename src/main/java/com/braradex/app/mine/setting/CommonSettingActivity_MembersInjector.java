/*
 * Sets the DeviceGlobalManager, IO CoroutineDispatcher and AccountRepository fields of a
 * CommonSettingActivity that already exists. The constructor stores one provider per field.
 * injectMembers calls get on each provider in that order and passes the result to a static setter
 * that writes the field directly. The static setters are public, so a single field can be assigned
 * without the other providers.
 */
package com.braradex.app.mine.setting;

import com.braradex.app.device.manager.DeviceGlobalManager;
import com.braradex.core.common.dispatcher.Dispatcher;
import com.braradex.core.common.dispatcher.LatteDispatchers;
import com.braradex.core.data.repository.AccountRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CommonSettingActivity_MembersInjector implements MembersInjector<CommonSettingActivity> {
  private final Provider<DeviceGlobalManager> deviceGlobalManagerProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<AccountRepository> customAccountRepositoryProvider;

  public CommonSettingActivity_MembersInjector(
      Provider<DeviceGlobalManager> deviceGlobalManagerProvider,
      Provider<CoroutineDispatcher> ioProvider,
      Provider<AccountRepository> customAccountRepositoryProvider) {
    this.deviceGlobalManagerProvider = deviceGlobalManagerProvider;
    this.ioProvider = ioProvider;
    this.customAccountRepositoryProvider = customAccountRepositoryProvider;
  }

  public static MembersInjector<CommonSettingActivity> create(
      Provider<DeviceGlobalManager> deviceGlobalManagerProvider,
      Provider<CoroutineDispatcher> ioProvider,
      Provider<AccountRepository> customAccountRepositoryProvider) {
    return new CommonSettingActivity_MembersInjector(deviceGlobalManagerProvider, ioProvider, customAccountRepositoryProvider);
  }

  /**
   * Providers are read when injection runs, not at construction, so separate injectMembers calls
   * may receive different objects, depending on how each provider produces its value.
   */
  @Override
  public void injectMembers(CommonSettingActivity instance) {
    injectDeviceGlobalManager(instance, deviceGlobalManagerProvider.get());
    injectIo(instance, ioProvider.get());
    injectCustomAccountRepository(instance, customAccountRepositoryProvider.get());
  }

  /**
   * Because of these direct field writes, the activity's fields must not be private, and each call
   * overwrites them.
   */
  public static void injectDeviceGlobalManager(CommonSettingActivity instance,
      DeviceGlobalManager deviceGlobalManager) {
    instance.deviceGlobalManager = deviceGlobalManager;
  }

  @Dispatcher(
      latterDispatchers = LatteDispatchers.IO
  )
  public static void injectIo(CommonSettingActivity instance, CoroutineDispatcher io) {
    instance.io = io;
  }

  public static void injectCustomAccountRepository(CommonSettingActivity instance,
      AccountRepository customAccountRepository) {
    instance.customAccountRepository = customAccountRepository;
  }
}
