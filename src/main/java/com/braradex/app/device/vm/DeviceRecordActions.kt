/*
 * Defines the closed set of recording actions: querying settings and battery strategy, changing
 * quality with an optional mode, and setting an awake time.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction
import com.brirolin.core.universal.instructions.RecordingInstruction

sealed class DeviceRecordActions : LatteViewModelAction {

    object QueryAction : DeviceRecordActions()

    object QueryBatteryStrategyAction : DeviceRecordActions()

    data class UpdateQualityAction(
        val mode: RecordingInstruction.Mode? = null,
        val quality: RecordingInstruction.Quality,
    ) : DeviceRecordActions()

    data class UpdateAwakeTime(
        val time: Int
    ) : DeviceRecordActions()
}
