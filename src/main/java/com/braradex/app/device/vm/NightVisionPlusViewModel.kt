package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.app.device.manager.createLightsInstruction
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.LightsInstruction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlin.coroutines.resume
import kotlinx.coroutines.launch

/**
 * Lamp mode of full-colour night vision cameras. The mode read from or set on the device is
 * written into the local attribute "lights_mode", which the screen observes.
 */
class NightVisionPlusViewModel @AssistedInject constructor(
    @Assisted initialState: NightVisionPlusState,
    val daoWrapper: DaoWrapper,
) : BaseDeviceViewModel<NightVisionPlusState, NightVisionPlusActions, NightVisionEvents>(initialState) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<NightVisionPlusViewModel, NightVisionPlusState> {
        override fun create(state: NightVisionPlusState): NightVisionPlusViewModel
    }

    companion object :
        MavericksViewModelFactory<NightVisionPlusViewModel, NightVisionPlusState> by HiltMavericksViewModelFactory(
            NightVisionPlusViewModel::class.java
        )

    override fun createDaoWrapper(): DaoWrapper = daoWrapper

    override fun validateDeviceFacadeProxy(deviceFacadeProxy: DeviceFacadeProxy) {
    }

    override fun handle(action: NightVisionPlusActions) {
        viewModelScope.launch {
            setState { copy(loading = true) }
            when (action) {
                is NightVisionPlusActions.QueryAction -> query()
                is NightVisionPlusActions.UpdateAction -> applyUpdate(action)
            }
            setState { copy(loading = false) }
        }
    }

    private suspend fun query() {
        val delegate = deviceFacadeDelegate ?: return
        val result = tgRequest<LightsInstruction.LightMode> { continuation ->
            delegate.deviceFacade.createLightsInstruction().currentMode { continuation.resume(it.asResult()) }
        }
        when (result) {
            is LatteResult.Success -> delegate.updateAttrValueLocal(mutableMapOf("lights_mode" to result.data.name))
            is LatteResult.Error -> _viewEvents.post(NightVisionEvents.ToastMessageEvent(result.message))
            else -> {}
        }
    }
}
