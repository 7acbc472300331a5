/*
 * Runs one screen action against the view model. The status query sets loading and asks the device
 * facade delegate and the audio format query; the buzzer toggle collects the delegate's update
 * flow, with loading on at flow start, then off plus an error toast for each result. Actions not
 * listed do nothing.
 */
package com.braradex.app.device.vm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart

internal class AlarmInsViewModelHandle(
    private val action: AlarmInsActions,
    private val viewModel: AlarmInsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (action) {
            // query status
            is AlarmInsActions.QueryAction -> {
                viewModel.updateState(AlarmInsHandleLoadingOn)
                // Skipped when the delegate is null, although loading was already turned on above.
                viewModel.deviceFacadeDelegate?.queryAlarmBuzzerStatus()
                viewModel.queryAudioFormat()
            }

            // alarm toggle
            is AlarmInsActions.UpdateAction -> {
                // collectLatest suspends until the update flow completes; with a null delegate no
                // flow runs and loading stays unchanged.
                viewModel.deviceFacadeDelegate
                    ?.updateAlarmBuzzerStatus(action.on)
                    ?.onStart(AlarmInsHandleOnStart(viewModel))
                    ?.collectLatest(AlarmInsHandleCollect(viewModel))
            }

            // query audio format
            is AlarmInsActions.QueryAudioFormatAction -> {
                viewModel.queryAudioFormat()
            }

            is AlarmInsActions.UpdateSaveBtnEnable -> {
                viewModel.updateState(AlarmInsHandleSaveBtnEnable(action))
            }

            is AlarmInsActions.QueryVoiceItem -> {
                viewModel.queryVoiceItem()
            }

            else -> {}
        }
    }
}
