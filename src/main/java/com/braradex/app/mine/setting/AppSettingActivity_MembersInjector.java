/*
 * Sets three dependency fields on an existing AppSettingActivity: a DeviceGlobalManager, an IO
 * CoroutineDispatcher and an AccountRepository. create or the constructor stores one provider per
 * field. injectMembers then resolves the providers in that order and hands each value to a
 * matching static setter that assigns the field. Calling injectMembers again resolves every
 * provider anew and overwrites all three fields.
 */
package com.braradex.app.mine.setting;

import com.braradex.app.device.manager.DeviceGlobalManager;
import com.braradex.core.common.dispatcher.Dispatcher;
import com.braradex.core.common.dispatcher.LatteDispatchers;
import com.braradex.core.data.repository.AccountRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AppSettingActivity_MembersInjector implements MembersInjector<AppSettingActivity> {
  private final Provider<DeviceGlobalManager> deviceGlobalManagerProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<AccountRepository> customAccountRepositoryProvider;

  public AppSettingActivity_MembersInjector(
      Provider<DeviceGlobalManager> deviceGlobalManagerProvider,
      Provider<CoroutineDispatcher> ioProvider,
      Provider<AccountRepository> customAccountRepositoryProvider) {
    this.deviceGlobalManagerProvider = deviceGlobalManagerProvider;
    this.ioProvider = ioProvider;
    this.customAccountRepositoryProvider = customAccountRepositoryProvider;
  }

  public static MembersInjector<AppSettingActivity> create(
      Provider<DeviceGlobalManager> deviceGlobalManagerProvider,
      Provider<CoroutineDispatcher> ioProvider,
      Provider<AccountRepository> customAccountRepositoryProvider) {
    return new AppSettingActivity_MembersInjector(deviceGlobalManagerProvider, ioProvider, customAccountRepositoryProvider);
  }

  @Override
  public void injectMembers(AppSettingActivity instance) {
    injectDeviceGlobalManager(instance, deviceGlobalManagerProvider.get());
    injectIo(instance, ioProvider.get());
    injectCustomAccountRepository(instance, customAccountRepositoryProvider.get());
  }

  public static void injectDeviceGlobalManager(AppSettingActivity instance,
      DeviceGlobalManager deviceGlobalManager) {
    instance.deviceGlobalManager = deviceGlobalManager;
  }

  /**
   * The Dispatcher annotation with LatteDispatchers.IO marks this setter as taking the IO
   * dispatcher, so ioProvider is expected to supply that dispatcher and not another one.
   */
  @Dispatcher(
      latterDispatchers = LatteDispatchers.IO
  )
  public static void injectIo(AppSettingActivity instance, CoroutineDispatcher io) {
    instance.io = io;
  }

  /**
   * Each setter assigns its field with no null check, so a null value simply leaves the field
   * null.
   */
  public static void injectCustomAccountRepository(AppSettingActivity instance,
      AccountRepository customAccountRepository) {
    instance.customAccountRepository = customAccountRepository;
  }
}
