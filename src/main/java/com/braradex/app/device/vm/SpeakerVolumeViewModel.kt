/*
 * Drives the speaker volume screen by turning query and update actions into calls on the
 * deviceFacadeDelegate inherited from BaseDeviceViewModel. handle sets loading, calls the delegate
 * and then clears loading, all in one coroutine on viewModelScope. validateDeviceFacadeProxy
 * builds the two volume use cases from the proxy it is given. They are lateinit, so reading either
 * one before that call throws. The injected DaoWrapper is handed back to the base class through
 * createDaoWrapper.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.braradex.app.device.domain.SpeakerCurrentVolumeUseCase
import com.braradex.app.device.domain.SpeakerUpdateVolumeUseCase
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.database.DaoWrapper
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

class SpeakerVolumeViewModel @AssistedInject constructor(
    @Assisted initialState: SpeakerVolumeState,
    val daoWrapper: DaoWrapper
) : BaseDeviceViewModel<SpeakerVolumeState, SpeakerVolumeActions, SpeakerVolumeEvents>(
    initialState
) {
    private lateinit var speakerCurrentVolumeUseCase: SpeakerCurrentVolumeUseCase

    private lateinit var speakerUpdateVolumeUseCase: SpeakerUpdateVolumeUseCase

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<SpeakerVolumeViewModel, SpeakerVolumeState> {
        override fun create(initialState: SpeakerVolumeState): SpeakerVolumeViewModel
    }

    companion object :
        MavericksViewModelFactory<SpeakerVolumeViewModel, SpeakerVolumeState> by HiltMavericksViewModelFactory(SpeakerVolumeViewModel::class.java)

    override fun handle(action: SpeakerVolumeActions) {
        /**
         * Loading is shown while the camera is asked; the volume read or set is stored by the
         * delegate, and the screen follows the stored value.
         */
        viewModelScope.launch {
            setState { copy(loading = true) }
            // If deviceFacadeDelegate is null, neither branch does any work, and loading is still
            // set back to false right after.
            when (action) {
                is SpeakerVolumeActions.QueryAction -> deviceFacadeDelegate?.querySpeakerVolume()
                is SpeakerVolumeActions.UpdateAction -> deviceFacadeDelegate?.updateTurnVol(action.volume)?.collect {}
            }
            setState { copy(loading = false) }
        }
    }

    override fun createDaoWrapper(): DaoWrapper {
        return daoWrapper
    }

    /**
     * Each call replaces both use cases, so they wrap the most recently given proxy.
     */
    override fun validateDeviceFacadeProxy(deviceFacadeProxy: DeviceFacadeProxy) {
        speakerCurrentVolumeUseCase = SpeakerCurrentVolumeUseCase(deviceFacadeProxy)
        speakerUpdateVolumeUseCase = SpeakerUpdateVolumeUseCase(deviceFacadeProxy)
    }
}
