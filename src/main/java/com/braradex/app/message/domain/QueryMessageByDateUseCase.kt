package com.braradex.app.message.domain

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.cloud.message.CloudMessage
import com.brirolin.core.cloud.message.MessageByPagination
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * One page of the cloud messages of the given devices on [date] (yyyy-MM-dd), limited to
 * [categoryLabels] when not null (`v2/cloud/event`).
 */
class QueryMessageByDateUseCase @Inject constructor() {

    suspend operator fun invoke(
        deviceIds: List<String>,
        date: String,
        categoryLabels: List<String>?,
        offset: Int,
        limit: Int = 30
    ): LatteResult<MessageByPagination> = suspendCancellableCoroutine { continuation ->
        CloudMessage.queryMessageByDate(deviceIds, date, categoryLabels, offset, limit) { resp ->
            if (continuation.isActive) {
                continuation.resume(resp.asResult())
            }
        }
    }
}
