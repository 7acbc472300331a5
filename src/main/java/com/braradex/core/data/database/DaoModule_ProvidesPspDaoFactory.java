package com.braradex.core.data.database;

import com.braradex.core.data.database.dao.DevicePspDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaoModule_ProvidesPspDaoFactory implements Factory<DevicePspDao> {
  private final Provider<LatteDataBase> dataBaseProvider;

  public DaoModule_ProvidesPspDaoFactory(Provider<LatteDataBase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public DevicePspDao get() {
    return providesPspDao(dataBaseProvider.get());
  }

  public static DaoModule_ProvidesPspDaoFactory create(Provider<LatteDataBase> dataBaseProvider) {
    return new DaoModule_ProvidesPspDaoFactory(dataBaseProvider);
  }

  public static DevicePspDao providesPspDao(LatteDataBase dataBase) {
    return Preconditions.checkNotNullFromProvides(DaoModule.INSTANCE.providesPspDao(dataBase));
  }
}
