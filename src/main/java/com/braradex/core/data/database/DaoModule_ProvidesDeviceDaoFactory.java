package com.braradex.core.data.database;

import com.braradex.core.data.database.dao.DeviceDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaoModule_ProvidesDeviceDaoFactory implements Factory<DeviceDao> {
  private final Provider<LatteDataBase> dataBaseProvider;

  public DaoModule_ProvidesDeviceDaoFactory(Provider<LatteDataBase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public DeviceDao get() {
    return providesDeviceDao(dataBaseProvider.get());
  }

  public static DaoModule_ProvidesDeviceDaoFactory create(Provider<LatteDataBase> dataBaseProvider) {
    return new DaoModule_ProvidesDeviceDaoFactory(dataBaseProvider);
  }

  public static DeviceDao providesDeviceDao(LatteDataBase dataBase) {
    return Preconditions.checkNotNullFromProvides(DaoModule.INSTANCE.providesDeviceDao(dataBase));
  }
}
