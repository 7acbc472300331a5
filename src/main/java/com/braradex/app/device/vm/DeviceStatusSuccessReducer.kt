/*
 * Applies a finished device status load: the control list becomes Success, and the zoom-support
 * flag and preset ability are written as given.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Success
import com.brirolin.core.universal.instructions.PresetInstruction
import kotlin.jvm.internal.Ref

internal class DeviceStatusSuccessReducer(
    private val actions: List<DeviceControl>,
    private val isSupportZoom: Ref.BooleanRef,
    private val presetAbility: Async<PresetInstruction.Ability>
) : (DeviceControlState) -> DeviceControlState {

    /**
     * isSupportZoom is read from the shared Ref when the reducer runs, not when it is built, so
     * writes to the Ref made before invocation are included.
     */
    override operator fun invoke(state: DeviceControlState): DeviceControlState {
        return state.copy(
            isSupportZoom = isSupportZoom.element,
            data = Success(actions),
            presetAbility = presetAbility
        )
    }
}
