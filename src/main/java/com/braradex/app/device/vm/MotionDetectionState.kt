/*
 * Immutable Mavericks state for motion detection, covering loading, a PIR sensitivity level,
 * visibility and the detection area.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import com.brirolin.core.universal.instructions.PIRInstruction

/**
 * level defaults to null, and motionDetectArea starts Uninitialized until an Async result is
 * assigned.
 */
data class MotionDetectionState(
    val loading: Boolean = false,
    val level  : PIRInstruction.Sensitive? = null,
    val currentVisible : Boolean = false,
    val motionDetectArea : Async<MotionDetectAreaInstruction.MotionDetectArea> = Uninitialized,
    ) : MavericksState
