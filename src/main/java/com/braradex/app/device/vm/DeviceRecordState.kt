package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState
import com.brirolin.core.universal.instructions.RecordingInstruction

/**
 * Recording settings screen: current recording mode and quality, the awake time of battery
 * cameras, and whether an update is running.
 */
data class DeviceRecordState(
    val loading: Boolean = false,
    val mode: RecordingInstruction.Mode? = null,
    val quality: RecordingInstruction.Quality? = null,
    val sleepAwakeTime: Int = 0,
) : MavericksState {

    val updateRecordConfigureStart: DeviceRecordState
        get() = copy(loading = true)

    val updateRecordConfigureFailure: DeviceRecordState
        get() = copy(loading = false)

    fun updateRecordConfigureSuccess(action: DeviceRecordActions.UpdateQualityAction): DeviceRecordState =
        copy(loading = false, mode = action.mode ?: mode, quality = action.quality)

    val updateAwakeTimeStart: DeviceRecordState
        get() = copy(loading = true)

    val updateAwakeTimeFailure: DeviceRecordState
        get() = copy(loading = false)

    fun updateAwakeTimeSuccess(action: DeviceRecordActions.UpdateAwakeTime): DeviceRecordState =
        copy(loading = false, sleepAwakeTime = action.time)
}
