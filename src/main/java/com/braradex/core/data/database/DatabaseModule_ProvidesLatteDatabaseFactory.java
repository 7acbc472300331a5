package com.braradex.core.data.database;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseModule_ProvidesLatteDatabaseFactory implements Factory<LatteDataBase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvidesLatteDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LatteDataBase get() {
    return providesLatteDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvidesLatteDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvidesLatteDatabaseFactory(contextProvider);
  }

  public static LatteDataBase providesLatteDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providesLatteDatabase(context));
  }
}
