/*
 * Reducer that only clears the loading flag and keeps all other fields.
 */
package com.braradex.app.device.vm

object TtsStateCleared: (AlarmInsState) -> AlarmInsState {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(
            loading = false
        )
    }
}
