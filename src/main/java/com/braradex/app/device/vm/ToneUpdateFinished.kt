/*
 * Reducer that clears the loading flag and keeps every other state field unchanged.
 */
package com.braradex.app.device.vm

object ToneUpdateFinished: (AlarmInsState) -> AlarmInsState {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(
            loading = false
        )
    }
}
