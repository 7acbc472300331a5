/*
 * Reducer object that sets motionDetectArea to Loading and keeps every other field of the old
 * state through copy.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading

internal object MotionDetectLoading : (DeviceControlState) -> DeviceControlState {
    override fun invoke(oldState: DeviceControlState): DeviceControlState =
        oldState.copy(motionDetectArea = Loading())
}
