package com.braradex.core.data.database;

import com.braradex.core.data.database.dao.DeviceAttributeDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaoModule_ProvidesDeviceAttributeDaoFactory implements Factory<DeviceAttributeDao> {
  private final Provider<LatteDataBase> dataBaseProvider;

  public DaoModule_ProvidesDeviceAttributeDaoFactory(Provider<LatteDataBase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public DeviceAttributeDao get() {
    return providesDeviceAttributeDao(dataBaseProvider.get());
  }

  public static DaoModule_ProvidesDeviceAttributeDaoFactory create(Provider<LatteDataBase> dataBaseProvider) {
    return new DaoModule_ProvidesDeviceAttributeDaoFactory(dataBaseProvider);
  }

  public static DeviceAttributeDao providesDeviceAttributeDao(LatteDataBase dataBase) {
    return Preconditions.checkNotNullFromProvides(DaoModule.INSTANCE.providesDeviceAttributeDao(dataBase));
  }
}
