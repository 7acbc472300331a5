/*
 * Builds DeviceShareViewModel objects from a caller-given DeviceShareState and five provided
 * dependencies: the sharing query, share-to-account and remove-account use cases, an
 * AccountRepository and a Context. get() resolves all five on each call and passes them to
 * newInstance, which calls the constructor directly. create() and the public constructor only
 * store the providers.
 */
package com.braradex.app.device.vm;

import android.content.Context;

import com.braradex.app.device.domain.DeviceSharingQueryUseCase;
import com.braradex.app.device.domain.DeviceSharingRemoveAccountUseCase;
import com.braradex.app.device.domain.DeviceSharingToAccountUseCase;
import com.braradex.core.data.repository.AccountRepository;

import javax.inject.Provider;

public final class DeviceShareViewModel_Factory {
  private final Provider<DeviceSharingQueryUseCase> sharingQueryUseCaseProvider;

  private final Provider<DeviceSharingToAccountUseCase> sharingToAccountUseCaseProvider;

  private final Provider<DeviceSharingRemoveAccountUseCase> sharingRemoveAccountUseCaseProvider;

  private final Provider<AccountRepository> customAccountRepositoryProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the providers only; nothing is resolved until get().
   */
  public DeviceShareViewModel_Factory(
      Provider<DeviceSharingQueryUseCase> sharingQueryUseCaseProvider,
      Provider<DeviceSharingToAccountUseCase> sharingToAccountUseCaseProvider,
      Provider<DeviceSharingRemoveAccountUseCase> sharingRemoveAccountUseCaseProvider,
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<Context> contextProvider) {
    this.sharingQueryUseCaseProvider = sharingQueryUseCaseProvider;
    this.sharingToAccountUseCaseProvider = sharingToAccountUseCaseProvider;
    this.sharingRemoveAccountUseCaseProvider = sharingRemoveAccountUseCaseProvider;
    this.customAccountRepositoryProvider = customAccountRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Provider calls happen left to right, so the query use case is fetched first and the Context
   * last; if a provider throws, the build stops before any later provider is called.
   */
  public DeviceShareViewModel get(DeviceShareState initialState) {
    return newInstance(initialState, sharingQueryUseCaseProvider.get(), sharingToAccountUseCaseProvider.get(), sharingRemoveAccountUseCaseProvider.get(), customAccountRepositoryProvider.get(), contextProvider.get());
  }

  /**
   * Gives the same result as the public constructor.
   */
  public static DeviceShareViewModel_Factory create(
      Provider<DeviceSharingQueryUseCase> sharingQueryUseCaseProvider,
      Provider<DeviceSharingToAccountUseCase> sharingToAccountUseCaseProvider,
      Provider<DeviceSharingRemoveAccountUseCase> sharingRemoveAccountUseCaseProvider,
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<Context> contextProvider) {
    return new DeviceShareViewModel_Factory(sharingQueryUseCaseProvider, sharingToAccountUseCaseProvider, sharingRemoveAccountUseCaseProvider, customAccountRepositoryProvider, contextProvider);
  }

  /**
   * For callers that hold resolved dependencies; the arguments follow the constructor's order, and
   * because all six types differ, a reordering would be a compile error.
   */
  public static DeviceShareViewModel newInstance(DeviceShareState initialState,
      DeviceSharingQueryUseCase sharingQueryUseCase,
      DeviceSharingToAccountUseCase sharingToAccountUseCase,
      DeviceSharingRemoveAccountUseCase sharingRemoveAccountUseCase,
      AccountRepository customAccountRepository, Context context) {
    return new DeviceShareViewModel(initialState, sharingQueryUseCase, sharingToAccountUseCase, sharingRemoveAccountUseCase, customAccountRepository, context);
  }
}
