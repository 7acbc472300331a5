/*
 * Builds ConnectViewModel objects from a caller-given ConnectState and a Context fetched from the
 * stored provider; ConnectViewModel_Factory_Impl calls get() for each of its create() calls.
 */
package com.braradex.app.device.vm;

import android.content.Context;

import javax.inject.Provider;

public final class ConnectViewModel_Factory {
  private final Provider<Context> contextProvider;

  public ConnectViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * A new view model is built on every call, and the initialState reference is passed straight
   * through.
   */
  public ConnectViewModel get(ConnectState initialState) {
    return newInstance(initialState, contextProvider.get());
  }

  public static ConnectViewModel_Factory create(Provider<Context> contextProvider) {
    return new ConnectViewModel_Factory(contextProvider);
  }

  public static ConnectViewModel newInstance(ConnectState initialState, Context context) {
    return new ConnectViewModel(initialState, context);
  }
}
