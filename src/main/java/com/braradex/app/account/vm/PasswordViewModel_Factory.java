/*
 * Builds PasswordViewModel objects from a RegisterOrResetState supplied per call plus an account
 * repository and a Context from stored providers. Providers are only read when get runs, and
 * newInstance performs the actual construction.
 */
package com.braradex.app.account.vm;

import android.content.Context;

import com.braradex.core.data.repository.AccountRepository;

import javax.inject.Provider;

public final class PasswordViewModel_Factory {
  private final Provider<AccountRepository> customAccountRepositoryProvider;

  private final Provider<Context> contextProvider;

  public PasswordViewModel_Factory(Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<Context> contextProvider) {
    this.customAccountRepositoryProvider = customAccountRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Both providers are queried on every call, so instance sharing depends on their scope.
   */
  public PasswordViewModel get(RegisterOrResetState state) {
    return newInstance(state, customAccountRepositoryProvider.get(), contextProvider.get());
  }

  public static PasswordViewModel_Factory create(
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<Context> contextProvider) {
    return new PasswordViewModel_Factory(customAccountRepositoryProvider, contextProvider);
  }

  /**
   * This static path takes the dependencies directly, for callers that bypass providers.
   */
  public static PasswordViewModel newInstance(RegisterOrResetState state,
      AccountRepository customAccountRepository, Context context) {
    return new PasswordViewModel(state, customAccountRepository, context);
  }
}
