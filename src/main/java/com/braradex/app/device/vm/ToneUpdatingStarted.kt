/*
 * Reducer that sets the loading flag and keeps all other state fields as they were.
 */
package com.braradex.app.device.vm

object ToneUpdatingStarted: (AlarmInsState) -> AlarmInsState {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(
            loading = true
        )
    }
}
