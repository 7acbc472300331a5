package com.braradex.app.device.vm

import android.content.Context
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.braradex.app.device.R
import com.braradex.core.ai.instructions.CustomCruiseInstruction
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.data.result.LatteException
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.CruiseInstruction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Cruise (patrol) settings of a PTZ camera: reads the cruise ability and tracks, deletes a track
 * and changes the stay time at each preset point. The screen owns the device connection and
 * passes its [DeviceFacade] in.
 */
class CruiseViewModel @AssistedInject constructor(
    @Assisted initialState: CruiseViewState,
    @Dispatcher(LatteDispatchers.IO) private val io: CoroutineDispatcher,
    @ApplicationContext private val context: Context,
) : LatteViewModel<CruiseViewState, CruiseViewActions, CruiseViewEvents>(initialState) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<CruiseViewModel, CruiseViewState> {
        override fun create(state: CruiseViewState): CruiseViewModel
    }

    companion object :
        MavericksViewModelFactory<CruiseViewModel, CruiseViewState> by HiltMavericksViewModelFactory(
            CruiseViewModel::class.java
        ) {
        private val STAY_SECONDS = listOf(10, 20, 30, 40, 50, 60)
    }

    /**
     * Stay times offered, in seconds, each with its label.
     */
    val stayConfig: List<Pair<Int, String>> by lazy {
        STAY_SECONDS.map { it to context.getString(R.string.text_times, it.toString()) }.toMutableList()
    }

    override fun handle(action: CruiseViewActions) {
    }

    /**
     * Reads the ability and then all tracks.
     */
    fun queryAbility(deviceFacade: DeviceFacade, isShowLoading: Boolean = false) {
        viewModelScope.launch(io) {
            if (isShowLoading) setState { copy(isLoading = true) }
            val instruction = CustomCruiseInstruction(deviceFacade)
            setState { copy(cruiseAbility = Loading(cruiseAbility())) }
            when (val ability = instruction.ability()) {
                is LatteResult.Success -> setState { copy(cruiseAbility = Success(ability.data)) }
                is LatteResult.Error -> setState { copy(cruiseAbility = Fail(errorOf(ability))) }
                else -> {}
            }
            queryTracks(instruction)
            setState { copy(isLoading = false) }
        }
    }

    private suspend fun queryTracks(instruction: CustomCruiseInstruction) {
        setState { copy(cruiseTrack = Loading(cruiseTrack())) }
        when (val result = instruction.all()) {
            is LatteResult.Success -> setState { copy(cruiseTrack = Success(result.data)) }
            is LatteResult.Error -> {
                setState { copy(cruiseTrack = Fail(errorOf(result))) }
                _viewEvents.post(CruiseViewEvents.ToastMessageEvent(result.message))
            }

            else -> {}
        }
    }

    fun deleteTrack(deviceFacade: DeviceFacade, track: CruiseInstruction.Track) {
        viewModelScope.launch(io) {
            setState { copy(isLoading = true) }
            val instruction = CustomCruiseInstruction(deviceFacade)
            when (val result = instruction.delete(track)) {
                is LatteResult.Error -> _viewEvents.post(CruiseViewEvents.ToastMessageEvent(result.message))
                else -> queryTracks(instruction)
            }
            setState { copy(isLoading = false) }
        }
    }

    /**
     * The stay time travels with each track, so every custom track is sent again with the new
     * value.
     */
    fun setCruiseStay(deviceFacade: DeviceFacade, stay: Int) {
        viewModelScope.launch(io) {
            val response = awaitState().cruiseTrack() ?: return@launch
            setState { copy(isLoading = true) }
            val instruction = CustomCruiseInstruction(deviceFacade)
            var failure: LatteResult.Error? = null
            response.array?.filter { it.index > 0 }?.forEach { track ->
                val result = instruction.update(track, stay)
                if (result is LatteResult.Error) failure = result
            }
            val error = failure
            if (error == null) {
                setState { copy(isLoading = false, cruiseTrack = Success(response.copy(stay = stay))) }
            } else {
                setState { copy(isLoading = false) }
                _viewEvents.post(CruiseViewEvents.ToastMessageEvent(error.message))
            }
        }
    }

    private fun errorOf(error: LatteResult.Error): Throwable =
        error.exception ?: LatteException(error.code, error.message)
}
