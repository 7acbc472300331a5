/*
 * Supplies a SignOutActivity with four dependencies by writing its fields: an IO
 * CoroutineDispatcher, a DeviceGlobalManager, an AccountRepository and a DeviceDao. The providers
 * arrive through create or the constructor in that same order. injectMembers resolves each
 * provider and calls the matching static setter. Each setter performs a single field assignment,
 * so the activity's fields must be reachable from this package.
 */
package com.braradex.app.mine.setting;

import com.braradex.app.device.manager.DeviceGlobalManager;
import com.braradex.core.common.dispatcher.Dispatcher;
import com.braradex.core.common.dispatcher.LatteDispatchers;
import com.braradex.core.data.database.dao.DeviceDao;
import com.braradex.core.data.repository.AccountRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SignOutActivity_MembersInjector implements MembersInjector<SignOutActivity> {
  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<DeviceGlobalManager> deviceManagerProvider;

  private final Provider<AccountRepository> customAccountRepositoryProvider;

  private final Provider<DeviceDao> deviceDaoProvider;

  /**
   * Unlike the other setting-screen injectors here, this one takes the dispatcher provider first;
   * each Provider has a distinct type argument, so a mismatched positional call fails to compile.
   */
  public SignOutActivity_MembersInjector(Provider<CoroutineDispatcher> ioProvider,
      Provider<DeviceGlobalManager> deviceManagerProvider,
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<DeviceDao> deviceDaoProvider) {
    this.ioProvider = ioProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.customAccountRepositoryProvider = customAccountRepositoryProvider;
    this.deviceDaoProvider = deviceDaoProvider;
  }

  public static MembersInjector<SignOutActivity> create(Provider<CoroutineDispatcher> ioProvider,
      Provider<DeviceGlobalManager> deviceManagerProvider,
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<DeviceDao> deviceDaoProvider) {
    return new SignOutActivity_MembersInjector(ioProvider, deviceManagerProvider, customAccountRepositoryProvider, deviceDaoProvider);
  }

  /**
   * The dispatcher is resolved and assigned before the other three, so if a later provider throws,
   * io is already set while the rest keep their previous values.
   */
  @Override
  public void injectMembers(SignOutActivity instance) {
    injectIo(instance, ioProvider.get());
    injectDeviceManager(instance, deviceManagerProvider.get());
    injectCustomAccountRepository(instance, customAccountRepositoryProvider.get());
    injectDeviceDao(instance, deviceDaoProvider.get());
  }

  @Dispatcher(
      latterDispatchers = LatteDispatchers.IO
  )
  public static void injectIo(SignOutActivity instance, CoroutineDispatcher io) {
    instance.io = io;
  }

  public static void injectDeviceManager(SignOutActivity instance,
      DeviceGlobalManager deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectCustomAccountRepository(SignOutActivity instance,
      AccountRepository customAccountRepository) {
    instance.customAccountRepository = customAccountRepository;
  }

  public static void injectDeviceDao(SignOutActivity instance, DeviceDao deviceDao) {
    instance.deviceDao = deviceDao;
  }
}
