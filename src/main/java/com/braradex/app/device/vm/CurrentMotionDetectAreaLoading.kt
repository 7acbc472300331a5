/*
 * Provides a reducer that marks the motion-detect area as Loading while its query runs and leaves
 * every other state field unchanged.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading

internal object CurrentMotionDetectAreaLoading : (DeviceControlState) -> DeviceControlState {
    override fun invoke(s: DeviceControlState): DeviceControlState {
        return s.copy(motionDetectArea = Loading())
    }
}
