/*
 * Reducer that clears the loading flag, keeping every other state field as it was.
 */
package com.braradex.app.device.vm

internal object AlarmInsQueryAudioFormatLoadingOff : Function1<AlarmInsState, AlarmInsState> {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(loading = false)
    }
}
