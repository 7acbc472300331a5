/*
 * Builds DevicePlayViewModel objects from a caller-given DevicePlayState and five dependencies
 * fetched from providers: DeviceGlobalManager, DeviceOnceOnlineStatusUseCase, an IO
 * CoroutineDispatcher, DaoWrapper and AccountRepository. Unlike DeviceBoundViewModel_Factory, the
 * dispatcher goes straight into the constructor, so the view model holds every dependency as soon
 * as construction finishes.
 */
package com.braradex.app.device.vm;

import com.braradex.app.device.domain.DeviceOnceOnlineStatusUseCase;
import com.braradex.app.device.manager.DeviceGlobalManager;
import com.braradex.core.data.database.DaoWrapper;
import com.braradex.core.data.repository.AccountRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DevicePlayViewModel_Factory {
  private final Provider<DeviceGlobalManager> deviceFacadeManagerProvider;

  /**
   * Typed for DeviceOnceOnlineStatusUseCase, not DeviceOnlineStatusUseCase, even though its name
   * matches the field in DeviceBoundViewModel_Factory.
   */
  private final Provider<DeviceOnceOnlineStatusUseCase> deviceOnlineStatusUseCaseProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  private final Provider<DaoWrapper> daoWrapperProvider;

  private final Provider<AccountRepository> customAccountRepositoryProvider;

  public DevicePlayViewModel_Factory(Provider<DeviceGlobalManager> deviceFacadeManagerProvider,
      Provider<DeviceOnceOnlineStatusUseCase> deviceOnlineStatusUseCaseProvider,
      Provider<CoroutineDispatcher> ioProvider, Provider<DaoWrapper> daoWrapperProvider,
      Provider<AccountRepository> customAccountRepositoryProvider) {
    this.deviceFacadeManagerProvider = deviceFacadeManagerProvider;
    this.deviceOnlineStatusUseCaseProvider = deviceOnlineStatusUseCaseProvider;
    this.ioProvider = ioProvider;
    this.daoWrapperProvider = daoWrapperProvider;
    this.customAccountRepositoryProvider = customAccountRepositoryProvider;
  }

  /**
   * Each of the five providers is called exactly once per get(), left to right, and the results go
   * to newInstance in that same order.
   */
  public DevicePlayViewModel get(DevicePlayState initialState) {
    return newInstance(initialState, deviceFacadeManagerProvider.get(), deviceOnlineStatusUseCaseProvider.get(), ioProvider.get(), daoWrapperProvider.get(), customAccountRepositoryProvider.get());
  }

  public static DevicePlayViewModel_Factory create(
      Provider<DeviceGlobalManager> deviceFacadeManagerProvider,
      Provider<DeviceOnceOnlineStatusUseCase> deviceOnlineStatusUseCaseProvider,
      Provider<CoroutineDispatcher> ioProvider, Provider<DaoWrapper> daoWrapperProvider,
      Provider<AccountRepository> customAccountRepositoryProvider) {
    return new DevicePlayViewModel_Factory(deviceFacadeManagerProvider, deviceOnlineStatusUseCaseProvider, ioProvider, daoWrapperProvider, customAccountRepositoryProvider);
  }

  /**
   * This parameter order, with io third, must match the DevicePlayViewModel constructor; each
   * argument has a different type, so a mismatch would not compile.
   */
  public static DevicePlayViewModel newInstance(DevicePlayState initialState,
      DeviceGlobalManager deviceFacadeManager,
      DeviceOnceOnlineStatusUseCase deviceOnlineStatusUseCase, CoroutineDispatcher io,
      DaoWrapper daoWrapper, AccountRepository customAccountRepository) {
    return new DevicePlayViewModel(initialState, deviceFacadeManager, deviceOnlineStatusUseCase, io, daoWrapper, customAccountRepository);
  }
}
