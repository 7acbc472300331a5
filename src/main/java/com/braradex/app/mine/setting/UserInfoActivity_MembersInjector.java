/*
 * Writes three dependencies into an existing UserInfoActivity: an IO CoroutineDispatcher, an
 * AccountRepository and a UserDao. The providers are held from construction. injectMembers
 * resolves them in that order and passes each value to a static setter that assigns the matching
 * field. Unlike the other setting injectors, this one sets no DeviceGlobalManager.
 */
package com.braradex.app.mine.setting;

import com.braradex.core.common.dispatcher.Dispatcher;
import com.braradex.core.common.dispatcher.LatteDispatchers;
import com.braradex.core.data.database.dao.UserDao;
import com.braradex.core.data.repository.AccountRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UserInfoActivity_MembersInjector implements MembersInjector<UserInfoActivity> {
  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<AccountRepository> customAccountRepositoryProvider;

  private final Provider<UserDao> userDaoProvider;

  public UserInfoActivity_MembersInjector(Provider<CoroutineDispatcher> ioProvider,
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<UserDao> userDaoProvider) {
    this.ioProvider = ioProvider;
    this.customAccountRepositoryProvider = customAccountRepositoryProvider;
    this.userDaoProvider = userDaoProvider;
  }

  public static MembersInjector<UserInfoActivity> create(Provider<CoroutineDispatcher> ioProvider,
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<UserDao> userDaoProvider) {
    return new UserInfoActivity_MembersInjector(ioProvider, customAccountRepositoryProvider, userDaoProvider);
  }

  @Override
  public void injectMembers(UserInfoActivity instance) {
    injectIo(instance, ioProvider.get());
    injectCustomAccountRepository(instance, customAccountRepositoryProvider.get());
    injectUserDao(instance, userDaoProvider.get());
  }

  /**
   * The IO marker on this setter names the dispatcher it expects, so ioProvider is expected to
   * yield the dispatcher tagged LatteDispatchers.IO.
   */
  @Dispatcher(
      latterDispatchers = LatteDispatchers.IO
  )
  public static void injectIo(UserInfoActivity instance, CoroutineDispatcher io) {
    instance.io = io;
  }

  public static void injectCustomAccountRepository(UserInfoActivity instance,
      AccountRepository customAccountRepository) {
    instance.customAccountRepository = customAccountRepository;
  }

  /**
   * This field is assigned last; a null from userDaoProvider would be stored as is, since no
   * setter here checks its argument.
   */
  public static void injectUserDao(UserInfoActivity instance, UserDao userDao) {
    instance.userDao = userDao;
  }
}
