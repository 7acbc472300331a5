/*
 * Reducer that sets loading when the buzzer update flow starts; other fields stay unchanged.
 */
package com.braradex.app.device.vm

internal object AlarmInsHandleLoadingOnStart : Function1<AlarmInsState, AlarmInsState> {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(loading = true)
    }
}
