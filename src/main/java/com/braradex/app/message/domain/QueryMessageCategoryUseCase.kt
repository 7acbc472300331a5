package com.braradex.app.message.domain

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.cloud.message.CloudMessage
import com.brirolin.core.cloud.message.MessageCategory
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The message categories ([MessageCategory]) the given devices report (`v2/cloud/filter`).
 */
class QueryMessageCategoryUseCase @Inject constructor() {

    suspend operator fun invoke(deviceIds: List<String>): LatteResult<List<MessageCategory>> =
        suspendCancellableCoroutine { continuation ->
            CloudMessage.queryMessageCategory(deviceIds) { resp ->
                if (continuation.isActive) {
                    continuation.resume(resp.asResult())
                }
            }
        }
}
