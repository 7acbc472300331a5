/*
 * Reducer that stores a freshly built copy of the given area as Success. The state then holds new
 * lists instead of the caller's list objects.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Success
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction

internal class UpdateMotionDetectCopyArea(
    private val area: MotionDetectAreaInstruction.MotionDetectArea,
) : (MotionDetectionState) -> MotionDetectionState {

    override fun invoke(state: MotionDetectionState): MotionDetectionState {
        // Null lists stay null and null entries stay null. Every non-null rect and polygon is
        // replaced by its copy().
        val newArea = MotionDetectAreaInstruction.MotionDetectArea(
            area.enabled,
            area.sensitivity,
            area.areaType,
            area.hasZone,
            area.excludeZone,
            area.rects?.map { it?.copy() },
            area.polygons?.map { it?.copy() },
        )

        return state.copy(
            motionDetectArea = Success(newArea)
        )
    }

}
