/*
 * Has the same effect as VoiceStateCleared: loading becomes false and the rest is kept.
 */
package com.braradex.app.device.vm

object VoiceStateReset: (AlarmInsState) -> AlarmInsState {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(
            loading = false
        )
    }
}
