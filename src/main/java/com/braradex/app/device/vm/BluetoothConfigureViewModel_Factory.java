/*
 * Builds BluetoothConfigureViewModel objects from a caller-given BindingBluetoothState and a
 * Context fetched from the stored provider on each get().
 */
package com.braradex.app.device.vm;

import android.content.Context;

import javax.inject.Provider;

public final class BluetoothConfigureViewModel_Factory {
  private final Provider<Context> contextProvider;

  public BluetoothConfigureViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public BluetoothConfigureViewModel get(BindingBluetoothState initialState) {
    return newInstance(initialState, contextProvider.get());
  }

  public static BluetoothConfigureViewModel_Factory create(Provider<Context> contextProvider) {
    return new BluetoothConfigureViewModel_Factory(contextProvider);
  }

  /**
   * Static path for callers that already hold both arguments; it bypasses the provider entirely.
   */
  public static BluetoothConfigureViewModel newInstance(BindingBluetoothState initialState,
      Context context) {
    return new BluetoothConfigureViewModel(initialState, context);
  }
}
