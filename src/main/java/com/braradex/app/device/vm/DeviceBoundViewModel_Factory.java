/*
 * Builds DeviceBoundViewModel objects from a caller-given DeviceBoundState and twelve constructor
 * dependencies, each taken from its own provider: the account repository, eight device use cases,
 * DeviceGlobalManager, DaoWrapper and Context. The IO CoroutineDispatcher is handled differently.
 * It is not a constructor argument; DeviceBoundViewModel_MembersInjector.injectIo sets it after
 * the object exists. So get() follows a two-step path, construct then inject, and any caller that
 * builds the view model another way must perform both steps in that order.
 */
package com.braradex.app.device.vm;

import android.content.Context;

import com.braradex.app.device.domain.DeviceBatteryQueryUseCase;
import com.braradex.app.device.domain.DeviceInfoListQueryUseCase;
import com.braradex.app.device.domain.DeviceOnlineStatusUseCase;
import com.braradex.app.device.domain.DeviceServiceQueryUseCase;
import com.braradex.app.device.domain.DeviceThumbnailUseCase;
import com.braradex.app.device.domain.QueryPushSwitchUseCase;
import com.braradex.app.device.domain.ServiceUrlUseCase;
import com.braradex.app.device.domain.UpdatePushSwitchUseCase;
import com.braradex.app.device.manager.DeviceGlobalManager;
import com.braradex.core.data.database.DaoWrapper;
import com.braradex.core.data.repository.AccountRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DeviceBoundViewModel_Factory {
  /**
   * Thirteen providers follow, one per dependency; the first twelve feed the constructor in
   * declaration order, and ioProvider serves only member injection.
   */
  private final Provider<AccountRepository> customAccountRepositoryProvider;

  private final Provider<DeviceInfoListQueryUseCase> deviceInfoQueryUseCaseProvider;

  private final Provider<DeviceOnlineStatusUseCase> deviceOnlineStatusUseCaseProvider;

  private final Provider<DeviceThumbnailUseCase> deviceThumbnailUseCaseProvider;

  private final Provider<DeviceBatteryQueryUseCase> deviceBatteryQueryUseCaseProvider;

  private final Provider<ServiceUrlUseCase> serviceUrlUseCaseProvider;

  private final Provider<DeviceServiceQueryUseCase> deviceServiceQueryUseCaseProvider;

  private final Provider<QueryPushSwitchUseCase> queryPushSwitchUseCaseProvider;

  private final Provider<UpdatePushSwitchUseCase> updatePushSwitchUseCaseProvider;

  private final Provider<DeviceGlobalManager> deviceFacadeManagerProvider;

  private final Provider<DaoWrapper> daoWrapperProvider;

  private final Provider<Context> contextProvider;

  /**
   * Read only in get(), after construction, and never by newInstance.
   */
  private final Provider<CoroutineDispatcher> ioProvider;

  /**
   * Stores the providers without calling any of them, so no dependency is resolved until get()
   * runs.
   */
  public DeviceBoundViewModel_Factory(Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<DeviceInfoListQueryUseCase> deviceInfoQueryUseCaseProvider,
      Provider<DeviceOnlineStatusUseCase> deviceOnlineStatusUseCaseProvider,
      Provider<DeviceThumbnailUseCase> deviceThumbnailUseCaseProvider,
      Provider<DeviceBatteryQueryUseCase> deviceBatteryQueryUseCaseProvider,
      Provider<ServiceUrlUseCase> serviceUrlUseCaseProvider,
      Provider<DeviceServiceQueryUseCase> deviceServiceQueryUseCaseProvider,
      Provider<QueryPushSwitchUseCase> queryPushSwitchUseCaseProvider,
      Provider<UpdatePushSwitchUseCase> updatePushSwitchUseCaseProvider,
      Provider<DeviceGlobalManager> deviceFacadeManagerProvider,
      Provider<DaoWrapper> daoWrapperProvider, Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    // Each field takes its like-named parameter; all thirteen provider types differ, so a mixed-up
    // assignment here would not compile.
    this.customAccountRepositoryProvider = customAccountRepositoryProvider;
    this.deviceInfoQueryUseCaseProvider = deviceInfoQueryUseCaseProvider;
    this.deviceOnlineStatusUseCaseProvider = deviceOnlineStatusUseCaseProvider;
    this.deviceThumbnailUseCaseProvider = deviceThumbnailUseCaseProvider;
    this.deviceBatteryQueryUseCaseProvider = deviceBatteryQueryUseCaseProvider;
    this.serviceUrlUseCaseProvider = serviceUrlUseCaseProvider;
    this.deviceServiceQueryUseCaseProvider = deviceServiceQueryUseCaseProvider;
    this.queryPushSwitchUseCaseProvider = queryPushSwitchUseCaseProvider;
    this.updatePushSwitchUseCaseProvider = updatePushSwitchUseCaseProvider;
    this.deviceFacadeManagerProvider = deviceFacadeManagerProvider;
    this.daoWrapperProvider = daoWrapperProvider;
    this.contextProvider = contextProvider;
    this.ioProvider = ioProvider;
  }

  /**
   * Calls each constructor-dependency provider once, left to right as Java evaluates arguments,
   * then fetches the dispatcher last, after the object is built.
   */
  public DeviceBoundViewModel get(DeviceBoundState initialState) {
    DeviceBoundViewModel instance = newInstance(initialState, customAccountRepositoryProvider.get(), deviceInfoQueryUseCaseProvider.get(), deviceOnlineStatusUseCaseProvider.get(), deviceThumbnailUseCaseProvider.get(), deviceBatteryQueryUseCaseProvider.get(), serviceUrlUseCaseProvider.get(), deviceServiceQueryUseCaseProvider.get(), queryPushSwitchUseCaseProvider.get(), updatePushSwitchUseCaseProvider.get(), deviceFacadeManagerProvider.get(), daoWrapperProvider.get(), contextProvider.get());
    // The dispatcher arrives only after the constructor returns, so code in DeviceBoundViewModel's
    // constructor or initializers cannot see it. This call cannot move ahead of newInstance
    // because the instance would not exist yet, and dropping it leaves io uninjected.
    DeviceBoundViewModel_MembersInjector.injectIo(instance, ioProvider.get());
    return instance;
  }

  /**
   * Static entry point for wiring code; it matches the public constructor and likewise resolves
   * nothing up front.
   */
  public static DeviceBoundViewModel_Factory create(
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<DeviceInfoListQueryUseCase> deviceInfoQueryUseCaseProvider,
      Provider<DeviceOnlineStatusUseCase> deviceOnlineStatusUseCaseProvider,
      Provider<DeviceThumbnailUseCase> deviceThumbnailUseCaseProvider,
      Provider<DeviceBatteryQueryUseCase> deviceBatteryQueryUseCaseProvider,
      Provider<ServiceUrlUseCase> serviceUrlUseCaseProvider,
      Provider<DeviceServiceQueryUseCase> deviceServiceQueryUseCaseProvider,
      Provider<QueryPushSwitchUseCase> queryPushSwitchUseCaseProvider,
      Provider<UpdatePushSwitchUseCase> updatePushSwitchUseCaseProvider,
      Provider<DeviceGlobalManager> deviceFacadeManagerProvider,
      Provider<DaoWrapper> daoWrapperProvider, Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new DeviceBoundViewModel_Factory(customAccountRepositoryProvider, deviceInfoQueryUseCaseProvider, deviceOnlineStatusUseCaseProvider, deviceThumbnailUseCaseProvider, deviceBatteryQueryUseCaseProvider, serviceUrlUseCaseProvider, deviceServiceQueryUseCaseProvider, queryPushSwitchUseCaseProvider, updatePushSwitchUseCaseProvider, deviceFacadeManagerProvider, daoWrapperProvider, contextProvider, ioProvider);
  }

  /**
   * Builds the view model without the dispatcher; a caller using this directly must follow it with
   * DeviceBoundViewModel_MembersInjector.injectIo, as get() does, or the io member stays
   * uninjected.
   */
  public static DeviceBoundViewModel newInstance(DeviceBoundState initialState,
      AccountRepository customAccountRepository, DeviceInfoListQueryUseCase deviceInfoQueryUseCase,
      DeviceOnlineStatusUseCase deviceOnlineStatusUseCase,
      DeviceThumbnailUseCase deviceThumbnailUseCase,
      DeviceBatteryQueryUseCase deviceBatteryQueryUseCase, ServiceUrlUseCase serviceUrlUseCase,
      DeviceServiceQueryUseCase deviceServiceQueryUseCase,
      QueryPushSwitchUseCase queryPushSwitchUseCase,
      UpdatePushSwitchUseCase updatePushSwitchUseCase,
      DeviceGlobalManager deviceFacadeManager, DaoWrapper daoWrapper, Context context) {
    // Every argument has a distinct type, so if the constructor's parameter order changes, this
    // call fails to compile instead of passing a value into the wrong slot.
    return new DeviceBoundViewModel(initialState, customAccountRepository, deviceInfoQueryUseCase, deviceOnlineStatusUseCase, deviceThumbnailUseCase, deviceBatteryQueryUseCase, serviceUrlUseCase, deviceServiceQueryUseCase, queryPushSwitchUseCase, updatePushSwitchUseCase, deviceFacadeManager, daoWrapper, context);
  }
}
