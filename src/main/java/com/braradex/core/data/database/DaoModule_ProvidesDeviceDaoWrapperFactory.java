package com.braradex.core.data.database;

import com.braradex.core.data.database.dao.DeviceAttrValueDao;
import com.braradex.core.data.database.dao.DeviceAttributeDao;
import com.braradex.core.data.database.dao.DeviceDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaoModule_ProvidesDeviceDaoWrapperFactory implements Factory<DaoWrapper> {
  private final Provider<DeviceDao> deviceDaoProvider;

  private final Provider<DeviceAttributeDao> deviceAttributeDaoProvider;

  private final Provider<DeviceAttrValueDao> deviceAttrValueDaoProvider;

  public DaoModule_ProvidesDeviceDaoWrapperFactory(Provider<DeviceDao> deviceDaoProvider, Provider<DeviceAttributeDao> deviceAttributeDaoProvider, Provider<DeviceAttrValueDao> deviceAttrValueDaoProvider) {
    this.deviceDaoProvider = deviceDaoProvider;
    this.deviceAttributeDaoProvider = deviceAttributeDaoProvider;
    this.deviceAttrValueDaoProvider = deviceAttrValueDaoProvider;
  }

  @Override
  public DaoWrapper get() {
    return providesDeviceDaoWrapper(deviceDaoProvider.get(), deviceAttributeDaoProvider.get(), deviceAttrValueDaoProvider.get());
  }

  public static DaoModule_ProvidesDeviceDaoWrapperFactory create(Provider<DeviceDao> deviceDaoProvider, Provider<DeviceAttributeDao> deviceAttributeDaoProvider, Provider<DeviceAttrValueDao> deviceAttrValueDaoProvider) {
    return new DaoModule_ProvidesDeviceDaoWrapperFactory(deviceDaoProvider, deviceAttributeDaoProvider, deviceAttrValueDaoProvider);
  }

  public static DaoWrapper providesDeviceDaoWrapper(DeviceDao deviceDao, DeviceAttributeDao deviceAttributeDao, DeviceAttrValueDao deviceAttrValueDao) {
    return Preconditions.checkNotNullFromProvides(DaoModule.INSTANCE.providesDeviceDaoWrapper(deviceDao, deviceAttributeDao, deviceAttrValueDao));
  }
}
