/*
 * Reducer that clears the loading flag and copies every other state field unchanged.
 */
package com.braradex.app.device.vm

internal object AlarmInsHandleLoadingOff : Function1<AlarmInsState, AlarmInsState> {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(loading = false)
    }
}
