/*
 * Adapts ConnectViewModel_Factory to the ConnectViewModel.Factory interface, so code can create a
 * view model from just a ConnectState; create forwards each call to the delegate's get.
 */
package com.braradex.app.device.vm;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ConnectViewModel_Factory_Impl implements ConnectViewModel.Factory {
  private final ConnectViewModel_Factory delegateFactory;

  ConnectViewModel_Factory_Impl(ConnectViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConnectViewModel create(ConnectState initialState) {
    return delegateFactory.get(initialState);
  }

  /**
   * InstanceFactory hands out this one adapter every time the provider is asked.
   */
  public static Provider<ConnectViewModel.Factory> create(ConnectViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ConnectViewModel_Factory_Impl(delegateFactory));
  }
}
