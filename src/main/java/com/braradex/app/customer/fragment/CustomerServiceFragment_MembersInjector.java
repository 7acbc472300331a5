/*
 * Assigns a coroutine dispatcher to a CustomerServiceFragment's IO field. Each injectMembers call
 * pulls a fresh value from the provider held since construction and passes it to the static
 * injectIO, which only does the field write. The static form lets callers that already hold a
 * dispatcher set it without going through a provider.
 */
package com.braradex.app.customer.fragment;

import com.braradex.core.common.dispatcher.Dispatcher;
import com.braradex.core.common.dispatcher.LatteDispatchers;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CustomerServiceFragment_MembersInjector implements MembersInjector<CustomerServiceFragment> {
  private final Provider<CoroutineDispatcher> iOProvider;

  public CustomerServiceFragment_MembersInjector(Provider<CoroutineDispatcher> iOProvider) {
    this.iOProvider = iOProvider;
  }

  public static MembersInjector<CustomerServiceFragment> create(
      Provider<CoroutineDispatcher> iOProvider) {
    return new CustomerServiceFragment_MembersInjector(iOProvider);
  }

  @Override
  public void injectMembers(CustomerServiceFragment instance) {
    injectIO(instance, iOProvider.get());
  }

  @Dispatcher(latterDispatchers = LatteDispatchers.IO)
  public static void injectIO(CustomerServiceFragment instance, CoroutineDispatcher IO) {
    // This is a direct field assignment from another class, so the fragment's IO field must stay
    // visible to this package and cannot be private.
    instance.IO = IO;
  }
}
