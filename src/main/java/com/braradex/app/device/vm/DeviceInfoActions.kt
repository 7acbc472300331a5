/*
 * Defines the closed set of actions a device-info view model accepts: querying and setting the
 * power-line frequency, and renaming a device.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction
import com.brirolin.core.universal.instructions.PowerFrequencyInstruction

sealed interface DeviceInfoActions : LatteViewModelAction {

    object QueryHzAction : DeviceInfoActions

    data class UpdateHzAction(val hz: PowerFrequencyInstruction.Hz) : DeviceInfoActions

    data class UpdateNameAction(
        val deviceId: String,
        val name: String,
        val isLanMode: Boolean = false,
    ) : DeviceInfoActions

}
