/*
 * Reducer that ends loading and stores the given format with currentAlarmToneId set to the voice
 * item's id. For example, item id 3 gives currentAlarmToneId 3.
 */
package com.braradex.app.device.vm

import com.brirolin.core.universal.instructions.AlarmInstruction

class TtsFormatApplied(
    private val format: AlarmInstruction.SupportedAudioFormat,
    private val item: VoiceItem
    ): (AlarmInsState) -> AlarmInsState {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(
            loading = false,
            audioFormat = format.copy(currentAlarmToneId = item.id)
        )
    }
}
