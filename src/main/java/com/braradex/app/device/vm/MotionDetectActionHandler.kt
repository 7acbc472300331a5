package com.braradex.app.device.vm

import com.braradex.app.device.manager.createPIRInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.PIRInstruction
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs one action of [MotionDetectionViewModel] over the view model's device delegate: reads or
 * sets the PIR sensitivity, keeps it in the state and writes it into the local attribute "pir".
 * Without a delegate nothing is sent.
 */
internal suspend fun handleMotionDetectAction(action: MotionDetectionActions, vm: MotionDetectionViewModel) {
    val delegate = vm.deviceFacadeDelegate ?: return
    vm.updateState { copy(loading = true) }
    when (action) {
        is MotionDetectionActions.QueryAction -> {
            val result = suspendCancellableCoroutine<LatteResult<PIRInstruction.Sensitive>> { continuation ->
                delegate.deviceFacade.createPIRInstruction().current { continuation.resume(it.asResult()) }
            }
            when (result) {
                is LatteResult.Success -> {
                    delegate.updateAttrValueLocal(mutableMapOf("pir" to result.data.name))
                    vm.updateState { copy(loading = false, level = result.data) }
                }

                is LatteResult.Error -> {
                    vm.updateState { copy(loading = false) }
                    vm.viewEvents.post(MotionDetectionEvents.ToastMessage(result.message))
                }

                else -> vm.updateState { copy(loading = false) }
            }
        }

        is MotionDetectionActions.UpdateAction -> {
            val result = suspendCancellableCoroutine<LatteResult<Nothing>> { continuation ->
                delegate.deviceFacade.createPIRInstruction().update(action.level) { continuation.resume(it.asResult()) }
            }
            when (result) {
                is LatteResult.SuccessNone -> {
                    delegate.updateAttrValueLocal(mutableMapOf("pir" to action.level.name))
                    vm.updateState { copy(loading = false, level = action.level) }
                    vm.viewEvents.post(MotionDetectionEvents.Success)
                }

                is LatteResult.Error -> {
                    vm.updateState { copy(loading = false) }
                    vm.viewEvents.post(MotionDetectionEvents.ToastMessage(result.message))
                }

                else -> vm.updateState { copy(loading = false) }
            }
        }
    }
}
