/*
 * Reducer that wraps the given voice items in Success and stores them, replacing any earlier list
 * value.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Success

internal class AlarmInsQueryVoiceItemSuccess(
    private val voiceItemList: List<VoiceItem>
) : Function1<AlarmInsState, AlarmInsState> {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return state.copy(voiceItemList = Success(voiceItemList))
    }
}
