/*
 * Reducer that marks the voice item list as Loading; all other fields stay unchanged.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading

internal object AlarmInsQueryVoiceItemLoading : Function1<AlarmInsState, AlarmInsState> {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(voiceItemList = Loading())
    }
}
