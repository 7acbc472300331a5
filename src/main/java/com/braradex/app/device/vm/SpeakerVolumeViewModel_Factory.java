/*
 * Builds SpeakerVolumeViewModel instances from a caller-supplied SpeakerVolumeState and a
 * DaoWrapper. On each call, get resolves the one stored provider and passes both values through
 * newInstance to the constructor.
 */
package com.braradex.app.device.vm;

import com.braradex.core.data.database.DaoWrapper;

import javax.inject.Provider;

public final class SpeakerVolumeViewModel_Factory {
  private final Provider<DaoWrapper> daoWrapperProvider;

  public SpeakerVolumeViewModel_Factory(Provider<DaoWrapper> daoWrapperProvider) {
    this.daoWrapperProvider = daoWrapperProvider;
  }

  /**
   * The state is not checked here; whatever the caller passes, including null, reaches the
   * constructor unchanged.
   */
  public SpeakerVolumeViewModel get(SpeakerVolumeState state) {
    return newInstance(state, daoWrapperProvider.get());
  }

  public static SpeakerVolumeViewModel_Factory create(Provider<DaoWrapper> daoWrapperProvider) {
    return new SpeakerVolumeViewModel_Factory(daoWrapperProvider);
  }

  public static SpeakerVolumeViewModel newInstance(SpeakerVolumeState state,
      DaoWrapper daoWrapper) {
    return new SpeakerVolumeViewModel(state, daoWrapper);
  }
}
