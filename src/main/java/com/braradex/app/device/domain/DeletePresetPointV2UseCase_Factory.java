/*
 * Supplies DeletePresetPointV2UseCase objects to Dagger; each get() fetches a DevicePspDao from
 * the stored provider and builds a new use case around it.
 */
package com.braradex.app.device.domain;

import com.braradex.core.data.database.dao.DevicePspDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeletePresetPointV2UseCase_Factory implements Factory<DeletePresetPointV2UseCase> {
  private final Provider<DevicePspDao> pspDaoProvider;

  public DeletePresetPointV2UseCase_Factory(Provider<DevicePspDao> pspDaoProvider) {
    this.pspDaoProvider = pspDaoProvider;
  }

  @Override
  public DeletePresetPointV2UseCase get() {
    return newInstance(pspDaoProvider.get());
  }

  /**
   * Gives the same result as the public constructor; the provider is not called until get(), so no
   * DAO is fetched when the factory is made.
   */
  public static DeletePresetPointV2UseCase_Factory create(Provider<DevicePspDao> pspDaoProvider) {
    return new DeletePresetPointV2UseCase_Factory(pspDaoProvider);
  }

  public static DeletePresetPointV2UseCase newInstance(DevicePspDao pspDao) {
    return new DeletePresetPointV2UseCase(pspDao);
  }
}
