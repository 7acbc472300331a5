/*
 * Reads a voice item's wave file and resumes a suspended coroutine with its bytes. It resumes with
 * a -99 error result instead when the path is missing or the read returns null.
 */
package com.braradex.app.device.vm

import com.braradex.core.data.result.LatteResult
import com.braradex.core.recorder.parse.readWaveFile
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

class VoiceDataLoader(private val item: VoiceItem): (CancellableContinuation<LatteResult<ByteArray>>) -> Unit {
    override fun invoke(cont: CancellableContinuation<LatteResult<ByteArray>>) {
        // With no path, it resumes with an error at once, without checking for cancellation, and
        // returns before touching any file.
        val path = item.path ?: run {
            cont.resumeWith(Result.success(LatteResult.Error(-99, "no found file")))
            return
        }
        // The read runs synchronously on the calling thread, before the cancellation check.
        val readData = readWaveFile(path)
        // If the coroutine was cancelled during the read, the continuation is left unresumed.
        if(!cont.isCancelled) {
            if(readData != null) {
                cont.resumeWith(Result.success<LatteResult<ByteArray>>(
                    LatteResult.Success(data = readData)
                ))
            } else {
                cont.resumeWith(Result.success(
                    LatteResult.Error(-99, "read file error")
                ))
            }
        }
    }
}
