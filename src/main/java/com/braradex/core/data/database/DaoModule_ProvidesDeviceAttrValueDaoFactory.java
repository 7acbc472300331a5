package com.braradex.core.data.database;

import com.braradex.core.data.database.dao.DeviceAttrValueDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaoModule_ProvidesDeviceAttrValueDaoFactory implements Factory<DeviceAttrValueDao> {
  private final Provider<LatteDataBase> dataBaseProvider;

  public DaoModule_ProvidesDeviceAttrValueDaoFactory(Provider<LatteDataBase> dataBaseProvider) {
    this.dataBaseProvider = dataBaseProvider;
  }

  @Override
  public DeviceAttrValueDao get() {
    return providesDeviceAttrValueDao(dataBaseProvider.get());
  }

  public static DaoModule_ProvidesDeviceAttrValueDaoFactory create(Provider<LatteDataBase> dataBaseProvider) {
    return new DaoModule_ProvidesDeviceAttrValueDaoFactory(dataBaseProvider);
  }

  public static DeviceAttrValueDao providesDeviceAttrValueDao(LatteDataBase dataBase) {
    return Preconditions.checkNotNullFromProvides(DaoModule.INSTANCE.providesDeviceAttrValueDao(dataBase));
  }
}
