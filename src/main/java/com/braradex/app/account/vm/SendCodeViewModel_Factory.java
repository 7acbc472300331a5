/*
 * Builds SendCodeViewModel objects from a SendCodeState given per call and four dependencies held
 * as providers: a Context, two account repositories and a CoroutineDispatcher. The constructor and
 * create only store the providers, get reads all four at call time, and newInstance forwards
 * everything to the view model's constructor.
 */
package com.braradex.app.account.vm;

import android.content.Context;

import com.braradex.core.data.repository.AccountRepository;
import com.braradex.core.data.repository.YTAccountRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SendCodeViewModel_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<AccountRepository> customAccountRepositoryProvider;

  private final Provider<YTAccountRepository> ytAccountRepositoryProvider;

  /**
   * This supplies the CoroutineDispatcher passed as the last constructor argument.
   */
  private final Provider<CoroutineDispatcher> dispatcherIOProvider;

  public SendCodeViewModel_Factory(Provider<Context> contextProvider,
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<YTAccountRepository> ytAccountRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherIOProvider) {
    this.contextProvider = contextProvider;
    this.customAccountRepositoryProvider = customAccountRepositoryProvider;
    this.ytAccountRepositoryProvider = ytAccountRepositoryProvider;
    this.dispatcherIOProvider = dispatcherIOProvider;
  }

  /**
   * Each call reads all four providers again. Here Context comes before the repositories, unlike
   * LoginViewModel_Factory, so the argument order must be kept when editing either class.
   */
  public SendCodeViewModel get(SendCodeState state) {
    return newInstance(state, contextProvider.get(), customAccountRepositoryProvider.get(), ytAccountRepositoryProvider.get(), dispatcherIOProvider.get());
  }

  public static SendCodeViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AccountRepository> customAccountRepositoryProvider,
      Provider<YTAccountRepository> ytAccountRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherIOProvider) {
    return new SendCodeViewModel_Factory(contextProvider, customAccountRepositoryProvider, ytAccountRepositoryProvider, dispatcherIOProvider);
  }

  /**
   * Callers that already hold the dependencies can use this to construct the view model with no
   * providers involved. The parameter order matches the view model's constructor.
   */
  public static SendCodeViewModel newInstance(SendCodeState state, Context context,
      AccountRepository customAccountRepository, YTAccountRepository ytAccountRepository,
      CoroutineDispatcher dispatcherIO) {
    return new SendCodeViewModel(state, context, customAccountRepository, ytAccountRepository, dispatcherIO);
  }
}
