/*
 * Reducer that replaces motionDetectArea in DeviceControlState with a Success holding a rebuilt
 * area, so the stored state gets new rect and polygon lists instead of the ones held by the area
 * passed in.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Success
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction

internal class CopyMotionDetectArea(
    private val area: MotionDetectAreaInstruction.MotionDetectArea
) : (DeviceControlState) -> DeviceControlState {

    override fun invoke(oldState: DeviceControlState): DeviceControlState {
        // Publish a fresh area instance with copied rects and polygons
        val newArea = MotionDetectAreaInstruction.MotionDetectArea(
            area.enabled,
            area.sensitivity,
            area.areaType,
            area.hasZone,
            area.excludeZone,
            area.rects?.map { it?.copy() },
            area.polygons?.map { it?.copy() })

        return oldState.copy(motionDetectArea = Success(newArea))
    }
}
