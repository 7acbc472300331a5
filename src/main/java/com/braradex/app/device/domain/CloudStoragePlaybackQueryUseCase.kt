package com.braradex.app.device.domain

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The cloud-stored recordings of a device on one day ([date] as yyyy-MM-dd).
 */
class CloudStoragePlaybackQueryUseCase @Inject constructor() {

    suspend operator fun invoke(deviceId: String, date: String): LatteResult<List<CloudVideoIndex.Record>> = suspendCancellableCoroutine { continuation ->
        CloudVideoIndex(deviceId).query(date) { resp ->
            continuation.resume(resp.asResult())
        }
    }
}
