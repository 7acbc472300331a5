/*
 * Finishes a buzzer status update: each result the flow emits turns loading off, and an error
 * result also posts a control-failed toast through the view model's event channel.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.R
import com.braradex.core.data.result.LatteResult

/**
 * Handles the result of updating the alarm buzzer status.
 */
internal class AlarmInsHandleCollect(
    private val viewModel: AlarmInsViewModel
) : suspend (LatteResult<*>) -> Unit {

    override suspend fun invoke(it: LatteResult<*>) {
        // Loading is cleared for success and error alike.
        viewModel.updateState(AlarmInsHandleLoadingOff)
        if (it is LatteResult.Error) {
            viewModel.viewEvents.post(
                AlarmInsEvents.ToastMessage(
                    viewModel.context.getString(R.string.control_failed)
                )
            )
        }
    }

}
