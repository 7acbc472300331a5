/*
 * Supplies AllPresetInstructionV2UseCase objects to Dagger from a provider of DevicePspDao. Each
 * get() asks the provider for a DAO and hands it to newInstance, so every call builds a new use
 * case.
 */
package com.braradex.app.device.domain;

import com.braradex.core.data.database.dao.DevicePspDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AllPresetInstructionV2UseCase_Factory implements Factory<AllPresetInstructionV2UseCase> {
  private final Provider<DevicePspDao> pspDaoProvider;

  public AllPresetInstructionV2UseCase_Factory(Provider<DevicePspDao> pspDaoProvider) {
    this.pspDaoProvider = pspDaoProvider;
  }

  @Override
  public AllPresetInstructionV2UseCase get() {
    // The DAO provider is called only here, never when the factory itself is constructed.
    return newInstance(pspDaoProvider.get());
  }

  public static AllPresetInstructionV2UseCase_Factory create(Provider<DevicePspDao> pspDaoProvider)
   {
    return new AllPresetInstructionV2UseCase_Factory(pspDaoProvider);
  }

  public static AllPresetInstructionV2UseCase newInstance(DevicePspDao pspDao) {
    return new AllPresetInstructionV2UseCase(pspDao);
  }
}
