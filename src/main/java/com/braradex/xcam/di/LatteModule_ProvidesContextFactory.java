package com.braradex.xcam.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LatteModule_ProvidesContextFactory implements Factory<Context> {
  private final Provider<Application> applicationProvider;

  public LatteModule_ProvidesContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return providesContext(applicationProvider.get());
  }

  public static LatteModule_ProvidesContextFactory create(Provider<Application> applicationProvider) {
    return new LatteModule_ProvidesContextFactory(applicationProvider);
  }

  public static Context providesContext(Application application) {
    return Preconditions.checkNotNullFromProvides(LatteModule.INSTANCE.providesContext(application));
  }
}
