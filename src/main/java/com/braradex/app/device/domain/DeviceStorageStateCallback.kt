/*
 * Turns a storage-state query response into a coroutine result. The response is converted by
 * asResult and resumed as-is, with no fallback value here for failures or null data.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.universal.instructions.StorageInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class DeviceStorageStateCallback(private val continuation: CancellableContinuation<LatteResult<StorageInstruction.SdCardState>>) :
    Consumer<Resp<StorageInstruction.SdCardState>> {

    /**
     * Any handling of a failed response or a missing SdCardState is left to asResult and to the
     * coroutine that receives the result.
     */
    override fun accept(ret: Resp<StorageInstruction.SdCardState>) {
        continuation.resume(ret.asResult())
    }

}
