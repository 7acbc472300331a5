package com.braradex.app.device.vm

import com.braradex.core.data.result.LatteResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows loading when the buzzer status update flow starts.
 */
internal class AlarmInsHandleOnStart(private val viewModel: AlarmInsViewModel) :
    suspend (FlowCollector<LatteResult<*>>) -> Unit {

    /**
     * Runs before the first upstream value, so loading shows while the device answers.
     */
    override suspend fun invoke(collector: FlowCollector<LatteResult<*>>) {
        viewModel.updateState(AlarmInsHandleLoadingOnStart)
    }

}
