package com.braradex.core.data.di;

import android.content.Context;
import com.braradex.core.data.repository.AccountRepository;
import com.braradex.core.network.core.CustomServiceApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RepositoryModule_ProviderAccountRepositoryFactory implements Factory<AccountRepository> {
  private final Provider<CustomServiceApi> apiProvider;

  private final Provider<Context> contextProvider;

  public RepositoryModule_ProviderAccountRepositoryFactory(Provider<CustomServiceApi> apiProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountRepository get() {
    return providerAccountRepository(apiProvider.get(), contextProvider.get());
  }

  public static RepositoryModule_ProviderAccountRepositoryFactory create(Provider<CustomServiceApi> apiProvider, Provider<Context> contextProvider) {
    return new RepositoryModule_ProviderAccountRepositoryFactory(apiProvider, contextProvider);
  }

  public static AccountRepository providerAccountRepository(CustomServiceApi api, Context context) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providerAccountRepository(api, context));
  }
}
