/*
 * Uploads synthesized speech bytes to the device as an alarm tone and resumes a suspended
 * coroutine with the device's reply. The caller supplies the voice item, the supported audio
 * format and an earlier byte result. The format is converted into the file-format and codec
 * arguments the instruction takes.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createAlarmInstruction
import com.braradex.app.device.utils.convertAudioCodec
import com.braradex.app.device.utils.convertFileFormat
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.AlarmInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

class TtsUpdateCall(private val model: AlarmInsViewModel,
                    private val item: VoiceItem,
                    private val format: AlarmInstruction.SupportedAudioFormat,
                    private val dataResult: LatteResult<ByteArray>
): (CancellableContinuation<LatteResult<*>>) -> Unit {
    override fun invoke(cont: CancellableContinuation<LatteResult<*>>) {
        // Requires a facade delegate on the view model; the !! throws if it is null.
        val delegate = model.deviceFacadeDelegate!!
        val insNew = delegate.deviceFacade.createAlarmInstruction()
        // dataResult must be a LatteResult.Success, or the cast throws before anything is sent.
        // The item's id goes first and 0 second.
        insNew.updateAlarmTone(
            item.id,
            0,
            this@TtsUpdateCall.format.convertFileFormat(),
            this@TtsUpdateCall.format.convertAudioCodec(),
            (dataResult as LatteResult.Success).data
        ) { ret ->
            if (!cont.isCancelled) {
                // A reply after cancellation is ignored, so a cancelled coroutine is never
                // resumed.
                cont.resumeWith(Result.success(ret.asResult()))
            }
        }
    }
}
