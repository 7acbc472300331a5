/*
 * Adapts CustomerServiceViewModel_Factory to the view model's own Factory interface by forwarding
 * each create call, initial state included, to the delegate's get.
 */
package com.braradex.app.customer.vm;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

// This class exists to inject delegate factories into the generated Factory object
public final class CustomerServiceViewModel_Factory_Impl implements CustomerServiceViewModel.Factory {
  private final CustomerServiceViewModel_Factory delegateFactory;

  CustomerServiceViewModel_Factory_Impl(CustomerServiceViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CustomerServiceViewModel create(CustomerServiceState initialState) {
    return delegateFactory.get(initialState);
  }

  public static Provider<CustomerServiceViewModel.Factory> create(
      CustomerServiceViewModel_Factory delegateFactory) {
    // Wraps a single adapter in a provider, so every get on it returns that same object.
    return InstanceFactory.create(new CustomerServiceViewModel_Factory_Impl(delegateFactory));
  }
}
