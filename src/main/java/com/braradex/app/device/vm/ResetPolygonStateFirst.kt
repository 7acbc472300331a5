/*
 * A state reducer that returns a copy with its first property set to false.
 */
package com.braradex.app.device.vm

private object ResetPolygonStateFirst : (MotionDetectionState) -> MotionDetectionState {
    override fun invoke(setState: MotionDetectionState): MotionDetectionState {
        return setState.copy(false)
    }
}
