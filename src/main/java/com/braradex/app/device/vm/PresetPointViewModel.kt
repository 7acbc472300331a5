/*
 * Exposes the preset point use cases as flows whose upstream work runs on the IO dispatcher, and
 * leaves collecting them to the caller. queryAll, updatePsp and deletePsp each take the device
 * facade on every call and return the use case's flow with flowOn applied. The view model keeps no
 * fields of its own beyond the Mavericks state, and its handle ignores every action. When the view
 * model is cleared, it empties the shared PresetInstructionCache.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.braradex.app.device.domain.AllPresetInstructionV2UseCase
import com.braradex.app.device.domain.DeletePresetPointV2UseCase
import com.braradex.app.device.domain.PresetInstructionCache
import com.braradex.app.device.domain.UpdatePresetPointV2UseCase
import com.braradex.app.device.domain.model.PSPoint
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.platform.LatteViewModel
import com.brirolin.core.device.facade.DeviceFacade
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flowOn

class PresetPointViewModel @AssistedInject constructor(
    @Assisted initialState: PresetPointState,
    private val pspAll: AllPresetInstructionV2UseCase,
    private val pspUpdate: UpdatePresetPointV2UseCase,
    private val pspDelete: DeletePresetPointV2UseCase,
    @Dispatcher(LatteDispatchers.IO) private val io: CoroutineDispatcher,
) : LatteViewModel<PresetPointState, PresetPointActions, PresetPointEvents>(initialState) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<PresetPointViewModel, PresetPointState> {
        override fun create(initialState: PresetPointState): PresetPointViewModel
    }

    /**
     * Lets Mavericks build this view model through Hilt, using the assisted Factory above to
     * supply the initial state.
     */
    companion object : MavericksViewModelFactory<PresetPointViewModel, PresetPointState> by HiltMavericksViewModelFactory(PresetPointViewModel::class.java)

    /**
     * Every action is ignored here; screens call the flow methods below directly.
     */
    override fun handle(action: PresetPointActions) {
    }

    /**
     * flowOn moves only the use case's upstream work to io, so values still reach the collector in
     * the collector's own context.
     */
    fun queryAll(deviceFacade: DeviceFacade) = pspAll.invoke(deviceFacade).flowOn(io)

    fun updatePsp(deviceFacade: DeviceFacade, psp: PSPoint) = pspUpdate.invoke(deviceFacade, psp).flowOn(io)

    fun deletePsp(deviceFacade: DeviceFacade, psp: PSPoint) = pspDelete.invoke(deviceFacade, psp).flowOn(io)

    override fun onCleared() {
        super.onCleared()
        // Runs after the base cleanup, so cached preset instructions do not outlive this view
        // model.
        PresetInstructionCache.clearAll()
    }
}
