/*
 * Builds CustomerServiceViewModel instances from two sources. The caller supplies the initial
 * state at creation time, while the account repository and the IO dispatcher come from providers
 * held since construction. get joins both sources and passes them to newInstance, which is the
 * only place the constructor is called.
 */
package com.braradex.app.customer.vm;

import com.braradex.core.data.repository.AccountRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CustomerServiceViewModel_Factory {
  private final Provider<AccountRepository> customAccountRepositoryProvider;

  private final Provider<CoroutineDispatcher> iOProvider;

  public CustomerServiceViewModel_Factory(
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<CoroutineDispatcher> iOProvider) {
    this.customAccountRepositoryProvider = customAccountRepositoryProvider;
    this.iOProvider = iOProvider;
  }

  public CustomerServiceViewModel get(CustomerServiceState initialState) {
    // Both providers are queried on every call, so each view model receives whatever the providers
    // return at that moment rather than values cached here.
    return newInstance(initialState, customAccountRepositoryProvider.get(), iOProvider.get());
  }

  public static CustomerServiceViewModel_Factory create(
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<CoroutineDispatcher> iOProvider) {
    return new CustomerServiceViewModel_Factory(customAccountRepositoryProvider, iOProvider);
  }

  public static CustomerServiceViewModel newInstance(CustomerServiceState initialState,
      AccountRepository customAccountRepository, CoroutineDispatcher IO) {
    return new CustomerServiceViewModel(initialState, customAccountRepository, IO);
  }
}
