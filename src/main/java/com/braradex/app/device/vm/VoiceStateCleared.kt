/*
 * Reducer that only sets loading to false; every other state field is kept.
 */
package com.braradex.app.device.vm

object VoiceStateCleared: (AlarmInsState) -> AlarmInsState {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(
            loading = false
        )
    }
}
