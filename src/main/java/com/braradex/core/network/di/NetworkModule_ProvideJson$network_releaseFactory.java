package com.braradex.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.serialization.json.Json;

/**
 * Named after the internal provideJson of the network module as the component calls it.
 */
public final class NetworkModule_ProvideJson$network_releaseFactory implements Factory<Json> {
  @Override
  public Json get() {
    return provideJson$network_release();
  }

  public static NetworkModule_ProvideJson$network_releaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Json provideJson$network_release() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideJson());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideJson$network_releaseFactory INSTANCE = new NetworkModule_ProvideJson$network_releaseFactory();
  }
}
