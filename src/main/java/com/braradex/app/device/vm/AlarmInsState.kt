/*
 * Immutable Mavericks state whose fields all have defaults, so it can be created with no
 * arguments.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.brirolin.core.universal.instructions.AlarmInstruction

data class AlarmInsState(
    val loading: Boolean = false,
    val alarmOn: Boolean = false,
    val audioFormat: AlarmInstruction.SupportedAudioFormat? = null,
    val saveBtnEnable: Boolean = false,
    val voiceItemList: Async<List<VoiceItem>> = Uninitialized,
) : MavericksState
