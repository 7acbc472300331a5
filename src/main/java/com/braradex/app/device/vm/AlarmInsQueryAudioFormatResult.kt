/*
 * Reducer that stores a successful audio format query result and clears loading; the result must
 * be a Success, or the cast throws.
 */
package com.braradex.app.device.vm

import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.AlarmInstruction

internal class AlarmInsQueryAudioFormatResult(
    private val result: LatteResult<AlarmInstruction.SupportedAudioFormat>
) : Function1<AlarmInsState, AlarmInsState> {
    override fun invoke(state: AlarmInsState): AlarmInsState {
        return (result as LatteResult.Success).let { state.copy(loading = false, audioFormat = result.data) }
    }
}
