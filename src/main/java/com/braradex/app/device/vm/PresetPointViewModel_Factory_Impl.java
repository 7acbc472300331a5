/*
 * Adapts a PresetPointViewModel_Factory to the PresetPointViewModel.Factory interface:
 * create(state) forwards to the delegate's get(state), and the static create wraps one adapter in
 * a Provider that returns that same object on every get.
 */
package com.braradex.app.device.vm;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PresetPointViewModel_Factory_Impl implements PresetPointViewModel.Factory {
  private final PresetPointViewModel_Factory delegateFactory;

  PresetPointViewModel_Factory_Impl(PresetPointViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PresetPointViewModel create(PresetPointState state) {
    return delegateFactory.get(state);
  }

  public static Provider<PresetPointViewModel.Factory> create(
      PresetPointViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PresetPointViewModel_Factory_Impl(delegateFactory));
  }
}
