/*
 * Holds the state of a device control screen: the control list and the zoom, preset, cruise-track
 * and motion-detect-area results, each an Async that starts Uninitialized. The two getters expose
 * the same control list.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.brirolin.core.universal.instructions.CruiseInstruction
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import com.brirolin.core.universal.instructions.PresetInstruction

/**
 * Every field has a default, so the state can be built with no arguments.
 */
data class DeviceControlState(
    val isSupportZoom: Boolean = false,
    val data: Async<List<DeviceControl>> = Uninitialized,
    val zoomValue: Async<Float> = Uninitialized,
    val presetAbility: Async<PresetInstruction.Ability> = Uninitialized,
    val cruiseTracks: Async<CruiseInstruction.CruiseTrackResp> = Uninitialized,
    val motionDetectArea: Async<MotionDetectAreaInstruction.MotionDetectArea> = Uninitialized,
) : MavericksState {
    /** The control list, as the action screens observe it. */
    val initData: Async<List<DeviceControl>>
        get() = data

    /**
     * Reads the same data field as initData, so the two always match.
     */
    val initDatAsync: Async<List<DeviceControl>>
        get() = data
}
