/*
 * Builds LoginViewModel objects that combine a LoginState chosen at call time with three
 * dependencies taken from providers. The constructor and create only store the providers, and
 * nothing is fetched until get runs. newInstance is the single place that calls the view model's
 * constructor.
 */
package com.braradex.app.account.vm;

import android.content.Context;

import com.braradex.core.data.repository.AccountRepository;
import com.braradex.core.data.repository.YTAccountRepository;

import javax.inject.Provider;

public final class LoginViewModel_Factory {
  private final Provider<AccountRepository> customAccountRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<YTAccountRepository> ytAccountRepositoryProvider;

  public LoginViewModel_Factory(Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<YTAccountRepository> ytAccountRepositoryProvider) {
    this.customAccountRepositoryProvider = customAccountRepositoryProvider;
    this.contextProvider = contextProvider;
    this.ytAccountRepositoryProvider = ytAccountRepositoryProvider;
  }

  /**
   * Each call pulls fresh values from all three providers. The arguments must follow newInstance's
   * order of state, account repository, Context, then YTAccountRepository.
   */
  public LoginViewModel get(LoginState state) {
    return newInstance(state, customAccountRepositoryProvider.get(), contextProvider.get(), ytAccountRepositoryProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<Context> contextProvider,
      Provider<YTAccountRepository> ytAccountRepositoryProvider) {
    return new LoginViewModel_Factory(customAccountRepositoryProvider, contextProvider, ytAccountRepositoryProvider);
  }

  /**
   * Callers that already hold the dependencies can use this static path and skip the providers
   * entirely.
   */
  public static LoginViewModel newInstance(LoginState state,
      AccountRepository customAccountRepository, Context context,
      YTAccountRepository ytAccountRepository) {
    return new LoginViewModel(state, customAccountRepository, context, ytAccountRepository);
  }
}
