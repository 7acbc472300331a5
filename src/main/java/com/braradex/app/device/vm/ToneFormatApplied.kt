/*
 * State reducer that ends loading and stores the given audio format with its current alarm tone id
 * reset to 0.
 */
package com.braradex.app.device.vm

import com.brirolin.core.universal.instructions.AlarmInstruction

class ToneFormatApplied(private val format: AlarmInstruction.SupportedAudioFormat):
        (AlarmInsState) -> AlarmInsState {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(
            loading = false,
            audioFormat = format.copy(currentAlarmToneId = 0)
        )
    }
}
