package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.braradex.app.device.manager.createAlarmInstruction
import com.braradex.app.device.utils.convertAudioCodec
import com.braradex.app.device.utils.convertFileFormat
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.AlarmInstruction
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/*
 * State steps and device requests of [AlarmInsViewModel] (alarm sound settings).
 */

internal typealias AlarmInsReducer = AlarmInsState.() -> AlarmInsState

// supported audio format
internal fun resetAudioFormatState(): AlarmInsReducer = { copy(loading = true, audioFormat = null) }
internal fun audioFormatLoadedState(format: AlarmInstruction.SupportedAudioFormat): AlarmInsReducer =
    { copy(loading = false, audioFormat = format) }
internal fun audioFormatErrorState(): AlarmInsReducer = { copy(loading = false) }

// voice list
internal fun resetVoiceItemsState(): AlarmInsReducer = { copy(voiceItemList = Loading()) }
internal fun voiceItemsState(items: List<VoiceItem>): AlarmInsReducer = { copy(voiceItemList = Success(items)) }

/**
 * The format as it stands once tone [toneId] is the device's alarm tone.
 */
private fun AlarmInstruction.SupportedAudioFormat.withTone(toneId: Int) = copy(currentAlarmToneId = toneId)

// built-in alarm tone
internal fun updateAlarmToneStartState(): AlarmInsReducer = { copy(loading = true) }
internal fun updateAlarmToneDoneState(format: AlarmInstruction.SupportedAudioFormat): AlarmInsReducer =
    { copy(loading = false, audioFormat = format.withTone(0)) }
internal fun updateAlarmToneFailedState(): AlarmInsReducer = { copy(loading = false) }

// recorded voice
internal fun updateVoiceFailedState(): AlarmInsReducer = { copy(loading = false) }
internal fun updateVoiceSaveFailedState(): AlarmInsReducer = { copy(loading = false) }
internal fun updateVoiceDoneState(format: AlarmInstruction.SupportedAudioFormat, item: VoiceItem): AlarmInsReducer =
    { copy(loading = false, audioFormat = format.withTone(item.id)) }

// text-to-speech voice
internal fun updateTtsFailedState(): AlarmInsReducer = { copy(loading = false) }
internal fun updateTtsSaveFailedState(): AlarmInsReducer = { copy(loading = false) }
internal fun updateTtsDoneState(format: AlarmInstruction.SupportedAudioFormat, item: VoiceItem): AlarmInsReducer =
    { copy(loading = false, audioFormat = format.withTone(item.id)) }

/**
 * Switches the device back to its built-in tone (id 0, no audio data).
 */
internal fun AlarmInsViewModel.updateAlarmToneRequest(fileFormat: Int, audioCodec: Int):
        (CancellableContinuation<LatteResult<Nothing>>) -> Unit = { continuation ->
    deviceFacadeDelegate!!.deviceFacade.createAlarmInstruction().updateAlarmTone(0, 0, fileFormat, audioCodec, null) { ret ->
        if (continuation.isActive) continuation.resume(ret.asResult())
    }
}

/**
 * Reads the recorded wave file of [item].
 */
internal fun updateVoiceDataResult(continuation: CancellableContinuation<LatteResult<ByteArray>>, item: VoiceItem) {
    VoiceDataLoader(item).invoke(continuation)
}

/**
 * Uploads [data] to the device as alarm tone [item].
 */
private fun AlarmInsViewModel.uploadTone(
    continuation: CancellableContinuation<LatteResult<Nothing>>,
    item: VoiceItem,
    format: AlarmInstruction.SupportedAudioFormat,
    data: LatteResult.Success<ByteArray>,
) {
    deviceFacadeDelegate!!.deviceFacade.createAlarmInstruction().updateAlarmTone(
        item.id, 0, format.convertFileFormat(), format.convertAudioCodec(), data.data
    ) { ret ->
        if (continuation.isActive) continuation.resume(ret.asResult())
    }
}

internal fun AlarmInsViewModel.updateVoiceResult(
    continuation: CancellableContinuation<LatteResult<Nothing>>,
    item: VoiceItem,
    format: AlarmInstruction.SupportedAudioFormat,
    data: LatteResult.Success<ByteArray>,
) = uploadTone(continuation, item, format, data)

internal fun AlarmInsViewModel.updateTtsResult(
    continuation: CancellableContinuation<LatteResult<Nothing>>,
    item: VoiceItem,
    format: AlarmInstruction.SupportedAudioFormat,
    data: LatteResult.Success<ByteArray>,
) = uploadTone(continuation, item, format, data)

/**
 * Sounds the alarm once, to try the tone.
 */
internal fun playBuzzerRequest(continuation: CancellableContinuation<LatteResult<Nothing>>, facade: DeviceFacade) {
    facade.createAlarmInstruction().playBuzzer {
        if (continuation.isActive) continuation.resume(it.asResult())
    }
}
