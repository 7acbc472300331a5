/*
 * Builds MineViewModel instances for a caller-supplied MineState, drawing a DeviceGlobalManager,
 * an AccountRepository, a CoroutineDispatcher and a UserDao from four stored providers. On each
 * call, get resolves the providers in field order and forwards the results to newInstance.
 * newInstance invokes the constructor with the same five arguments in the same order. The static
 * create is an alternative to the constructor.
 */
package com.braradex.app.mine;

import com.braradex.app.device.manager.DeviceGlobalManager;
import com.braradex.core.data.database.dao.UserDao;
import com.braradex.core.data.repository.AccountRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MineViewModel_Factory {
  private final Provider<DeviceGlobalManager> deviceManagerProvider;

  private final Provider<AccountRepository> customAccountRepositoryProvider;

  private final Provider<CoroutineDispatcher> iOProvider;

  private final Provider<UserDao> userDaoProvider;

  public MineViewModel_Factory(Provider<DeviceGlobalManager> deviceManagerProvider,
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<CoroutineDispatcher> iOProvider, Provider<UserDao> userDaoProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.customAccountRepositoryProvider = customAccountRepositoryProvider;
    this.iOProvider = iOProvider;
    this.userDaoProvider = userDaoProvider;
  }

  /**
   * If any provider's get throws, the providers after it are never consulted and no view model is
   * built.
   */
  public MineViewModel get(MineState state) {
    return newInstance(state, deviceManagerProvider.get(), customAccountRepositoryProvider.get(), iOProvider.get(), userDaoProvider.get());
  }

  public static MineViewModel_Factory create(
      Provider<DeviceGlobalManager> deviceManagerProvider,
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<CoroutineDispatcher> iOProvider, Provider<UserDao> userDaoProvider) {
    return new MineViewModel_Factory(deviceManagerProvider, customAccountRepositoryProvider, iOProvider, userDaoProvider);
  }

  /**
   * Despite the Provider suffixes, these parameters take resolved objects, so this method can be
   * called directly with plain instances.
   */
  public static MineViewModel newInstance(MineState state,
      DeviceGlobalManager deviceManagerProvider, AccountRepository customAccountRepositoryProvider,
      CoroutineDispatcher iOProvider, UserDao userDaoProvider) {
    return new MineViewModel(state, deviceManagerProvider, customAccountRepositoryProvider, iOProvider, userDaoProvider);
  }
}
