package com.braradex.app.mine;

import com.braradex.core.data.database.dao.DeviceDao;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the DeviceDao field on a MineFragment from a provider each time injectMembers runs.
 */
public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  private final Provider<DeviceDao> deviceDaoProvider;

  public MineFragment_MembersInjector(Provider<DeviceDao> deviceDaoProvider) {
    this.deviceDaoProvider = deviceDaoProvider;
  }

  public static MembersInjector<MineFragment> create(Provider<DeviceDao> deviceDaoProvider) {
    return new MineFragment_MembersInjector(deviceDaoProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    injectDeviceDao(instance, deviceDaoProvider.get());
  }

  public static void injectDeviceDao(MineFragment instance, DeviceDao deviceDao) {
    instance.deviceDao = deviceDao;
  }
}
