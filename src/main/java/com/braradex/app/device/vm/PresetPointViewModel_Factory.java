/*
 * Creates PresetPointViewModel instances from a caller-supplied PresetPointState, three use cases
 * and a CoroutineDispatcher. The four providers are stored at construction. On each call, get
 * resolves all four and forwards them, in field order, to newInstance.
 * PresetPointViewModel_Factory_Impl holds one of these factories and calls get from its create
 * method, so callers that know only PresetPointViewModel.Factory reach the view model through this
 * class.
 */
package com.braradex.app.device.vm;

import com.braradex.app.device.domain.AllPresetInstructionV2UseCase;
import com.braradex.app.device.domain.DeletePresetPointV2UseCase;
import com.braradex.app.device.domain.UpdatePresetPointV2UseCase;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PresetPointViewModel_Factory {
  private final Provider<AllPresetInstructionV2UseCase> pspAllProvider;

  private final Provider<UpdatePresetPointV2UseCase> pspUpdateProvider;

  private final Provider<DeletePresetPointV2UseCase> pspDeleteProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  public PresetPointViewModel_Factory(Provider<AllPresetInstructionV2UseCase> pspAllProvider,
      Provider<UpdatePresetPointV2UseCase> pspUpdateProvider,
      Provider<DeletePresetPointV2UseCase> pspDeleteProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.pspAllProvider = pspAllProvider;
    this.pspUpdateProvider = pspUpdateProvider;
    this.pspDeleteProvider = pspDeleteProvider;
    this.ioProvider = ioProvider;
  }

  /**
   * Each call yields a new view model, because newInstance always invokes the constructor; whether
   * the use cases and dispatcher are shared between view models depends on how their providers
   * produce values.
   */
  public PresetPointViewModel get(PresetPointState state) {
    return newInstance(state, pspAllProvider.get(), pspUpdateProvider.get(), pspDeleteProvider.get(), ioProvider.get());
  }

  public static PresetPointViewModel_Factory create(
      Provider<AllPresetInstructionV2UseCase> pspAllProvider,
      Provider<UpdatePresetPointV2UseCase> pspUpdateProvider,
      Provider<DeletePresetPointV2UseCase> pspDeleteProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new PresetPointViewModel_Factory(pspAllProvider, pspUpdateProvider, pspDeleteProvider, ioProvider);
  }

  /**
   * These parameters keep the Provider suffix in their names but receive resolved use case and
   * dispatcher objects, not providers.
   */
  public static PresetPointViewModel newInstance(PresetPointState state,
      AllPresetInstructionV2UseCase pspAllProvider,
      UpdatePresetPointV2UseCase pspUpdateProvider,
      DeletePresetPointV2UseCase pspDeleteProvider,
      CoroutineDispatcher ioProvider) {
    return new PresetPointViewModel(state, pspAllProvider, pspUpdateProvider, pspDeleteProvider, ioProvider);
  }
}
