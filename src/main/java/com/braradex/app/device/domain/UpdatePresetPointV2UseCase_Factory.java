/*
 * Supplies UpdatePresetPointV2UseCase objects to Dagger; each get() pulls a DevicePspDao from the
 * stored provider and wraps it in a new use case.
 */
package com.braradex.app.device.domain;

import com.braradex.core.data.database.dao.DevicePspDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePresetPointV2UseCase_Factory implements Factory<UpdatePresetPointV2UseCase> {
  private final Provider<DevicePspDao> pspDaoProvider;

  public UpdatePresetPointV2UseCase_Factory(Provider<DevicePspDao> pspDaoProvider) {
    this.pspDaoProvider = pspDaoProvider;
  }

  @Override
  public UpdatePresetPointV2UseCase get() {
    return newInstance(pspDaoProvider.get());
  }

  /**
   * Equivalent to the public constructor; the DAO is resolved only later, once per get() call.
   */
  public static UpdatePresetPointV2UseCase_Factory create(Provider<DevicePspDao> pspDaoProvider) {
    return new UpdatePresetPointV2UseCase_Factory(pspDaoProvider);
  }

  public static UpdatePresetPointV2UseCase newInstance(DevicePspDao pspDao) {
    return new UpdatePresetPointV2UseCase(pspDao);
  }
}
