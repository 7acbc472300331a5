/*
 * Reducer that sets the loading flag and copies every other state field unchanged.
 */
package com.braradex.app.device.vm

internal object AlarmInsHandleLoadingOn : Function1<AlarmInsState, AlarmInsState> {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(loading = true)
    }
}
