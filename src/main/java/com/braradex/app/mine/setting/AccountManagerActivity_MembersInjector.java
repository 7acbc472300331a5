/*
 * Fills the dependency fields of an AccountManagerActivity that already exists by assigning them
 * directly. The constructor keeps four providers. injectMembers asks each provider for a value and
 * passes it to a static setter, one setter per field, in the order device manager, user DAO, IO
 * dispatcher, account repository. The static setters can also be called on their own, for example
 * to put a test double into a single field.
 */
package com.braradex.app.mine.setting;

import com.braradex.app.device.manager.DeviceGlobalManager;
import com.braradex.core.common.dispatcher.Dispatcher;
import com.braradex.core.common.dispatcher.LatteDispatchers;
import com.braradex.core.data.database.dao.UserDao;
import com.braradex.core.data.repository.AccountRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AccountManagerActivity_MembersInjector implements MembersInjector<AccountManagerActivity> {
  private final Provider<DeviceGlobalManager> deviceGlobalManagerProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<AccountRepository> customAccountRepositoryProvider;

  public AccountManagerActivity_MembersInjector(
      Provider<DeviceGlobalManager> deviceGlobalManagerProvider, Provider<UserDao> userDaoProvider,
      Provider<CoroutineDispatcher> ioProvider,
      Provider<AccountRepository> customAccountRepositoryProvider) {
    this.deviceGlobalManagerProvider = deviceGlobalManagerProvider;
    this.userDaoProvider = userDaoProvider;
    this.ioProvider = ioProvider;
    this.customAccountRepositoryProvider = customAccountRepositoryProvider;
  }

  public static MembersInjector<AccountManagerActivity> create(
      Provider<DeviceGlobalManager> deviceGlobalManagerProvider, Provider<UserDao> userDaoProvider,
      Provider<CoroutineDispatcher> ioProvider,
      Provider<AccountRepository> customAccountRepositoryProvider) {
    return new AccountManagerActivity_MembersInjector(deviceGlobalManagerProvider, userDaoProvider, ioProvider, customAccountRepositoryProvider);
  }

  /**
   * The fields are set one at a time, so if a provider throws partway, the fields before it are
   * already assigned and the later ones keep their previous values.
   */
  @Override
  public void injectMembers(AccountManagerActivity instance) {
    injectDeviceGlobalManager(instance, deviceGlobalManagerProvider.get());
    injectUserDao(instance, userDaoProvider.get());
    injectIo(instance, ioProvider.get());
    injectCustomAccountRepository(instance, customAccountRepositoryProvider.get());
  }

  /**
   * This writes the activity's field directly, so the field must stay visible to this package;
   * making it private would break this setter and the three below it.
   */
  public static void injectDeviceGlobalManager(AccountManagerActivity instance,
      DeviceGlobalManager deviceGlobalManager) {
    instance.deviceGlobalManager = deviceGlobalManager;
  }

  public static void injectUserDao(AccountManagerActivity instance, UserDao userDao) {
    instance.userDao = userDao;
  }

  @Dispatcher(
      latterDispatchers = LatteDispatchers.IO
  )
  public static void injectIo(AccountManagerActivity instance, CoroutineDispatcher io) {
    instance.io = io;
  }

  public static void injectCustomAccountRepository(AccountManagerActivity instance,
      AccountRepository customAccountRepository) {
    instance.customAccountRepository = customAccountRepository;
  }
}
