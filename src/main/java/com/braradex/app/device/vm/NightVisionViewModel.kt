package com.braradex.app.device.vm

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.app.device.manager.createLightsInstruction
import com.braradex.app.device.manager.createNightVisionInstruction
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.LightsInstruction
import com.brirolin.core.universal.instructions.NightVisionInstruction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlin.coroutines.resume
import kotlinx.coroutines.launch

/**
 * Night vision (infrared) mode and, on double-light cameras, the lamp mode. Values read from or
 * confirmed by the device are written into the local device attributes ("night_vision_mode",
 * "lights_mode"), which the screen observes.
 */
class NightVisionViewModel @AssistedInject constructor(
    @Assisted initialState: NightVisionState,
    val daoWrapper: DaoWrapper,
    @ApplicationContext private val context: Context,
) : BaseDeviceViewModel<NightVisionState, NightVisionActions, NightVisionEvents>(initialState) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<NightVisionViewModel, NightVisionState> {
        override fun create(state: NightVisionState): NightVisionViewModel
    }

    companion object :
        MavericksViewModelFactory<NightVisionViewModel, NightVisionState> by HiltMavericksViewModelFactory(
            NightVisionViewModel::class.java
        )

    override fun createDaoWrapper(): DaoWrapper = daoWrapper

    /**
     * Everything goes through [deviceFacadeDelegate]; nothing to bind on a proxy.
     */
    override fun validateDeviceFacadeProxy(deviceFacadeProxy: DeviceFacadeProxy) {
    }

    override fun handle(action: NightVisionActions) {
        when (action) {
            is NightVisionActions.QueryAction -> query()
            is NightVisionActions.UpdateAction -> updateNightVisionMode(action.nightVisionMode)
        }
    }

    private fun query() = viewModelScope.launch {
        val delegate = deviceFacadeDelegate ?: return@launch
        setState { copy(loading = true) }
        val attrValue = mutableMapOf<String, String>()
        val night = tgRequest<NightVisionInstruction.NightVisionMode> { continuation ->
            delegate.deviceFacade.createNightVisionInstruction().currentMode { continuation.resume(it.asResult()) }
        }
        if (night is LatteResult.Success) {
            attrValue["night_vision_mode"] = night.data.name
            setState { copy(nightVisionMode = night.data) }
        }
        val light = tgRequest<LightsInstruction.LightMode> { continuation ->
            delegate.deviceFacade.createLightsInstruction().currentMode { continuation.resume(it.asResult()) }
        }
        if (light is LatteResult.Success) {
            attrValue["lights_mode"] = light.data.name
            setState { copy(lightMode = light.data) }
        }
        if (attrValue.isNotEmpty()) {
            delegate.updateAttrValueLocal(attrValue)
        }
        setState { copy(loading = false) }
    }

    private fun updateNightVisionMode(mode: NightVisionInstruction.NightVisionMode) = viewModelScope.launch {
        val delegate = deviceFacadeDelegate ?: return@launch
        setState { copy(loading = true) }
        val result = tgRequest<Nothing> { continuation ->
            delegate.deviceFacade.createNightVisionInstruction().updateMode(mode) { continuation.resume(it.asResult()) }
        }
        when (result) {
            is LatteResult.SuccessNone -> {
                delegate.updateAttrValueLocal(mutableMapOf("night_vision_mode" to mode.name))
                setState { copy(loading = false, nightVisionMode = mode) }
            }

            is LatteResult.Error -> {
                setState { copy(loading = false) }
                _viewEvents.post(NightVisionEvents.ToastMessageEvent(result.message))
            }

            else -> setState { copy(loading = false) }
        }
    }

    /**
     * 设置灯光模式 (double-light cameras).
     */
    fun updateLightMode(mode: LightsInstruction.LightMode) {
        viewModelScope.launch {
            val delegate = deviceFacadeDelegate ?: return@launch
            setState { copy(loading = true) }
            val result = tgRequest<Nothing> { continuation ->
                delegate.deviceFacade.createLightsInstruction().updateMode(mode) { continuation.resume(it.asResult()) }
            }
            when (result) {
                is LatteResult.SuccessNone -> {
                    delegate.updateAttrValueLocal(mutableMapOf("lights_mode" to mode.name))
                    setState { copy(loading = false, lightMode = mode) }
                }

                is LatteResult.Error -> {
                    setState { copy(loading = false) }
                    _viewEvents.post(NightVisionEvents.ToastMessageEvent(result.message))
                }

                else -> setState { copy(loading = false) }
            }
        }
    }
}
