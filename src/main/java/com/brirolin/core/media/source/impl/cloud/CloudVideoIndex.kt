package com.brirolin.core.media.source.impl.cloud

import androidx.core.util.Consumer
import com.google.gson.JsonNull
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp

/**
 * Index of the cloud-stored recordings of one device, per day.
 *
 * `GET /v2/cloud/records/{deviceId}/{date}` (date `yyyy-MM-dd`) answers an array of
 * `{start_time, end_time, ossid}` with times in seconds; they are handed on in milliseconds.
 */
class CloudVideoIndex(private val deviceId: String) {

    class Record : CloudRecord() {
        /**
         * Identifies the record within its day.
         */
        fun id(): String = "${ossId ?: ""}_${startTime ?: 0}"
    }

    /**
     * Queries the records of [date]. A day without records answers error [ERROR_NO_RECORD].
     */
    fun query(date: String, consumer: Consumer<Resp<List<Record>>>) {
        Http.build()
            .path("/v2/cloud/records/$deviceId/$date")
            .get { response: HttpResponse -> handleResponse(date, response, consumer) }
    }

    private fun handleResponse(date: String, response: HttpResponse, consumer: Consumer<Resp<List<Record>>>) {
        if (!response.isSuccess()) {
            consumer.accept(Resp.error(response.code ?: -1, response.message ?: "query failed"))
            return
        }
        val records: List<Record> = if (response.data == null || response.data is JsonNull) {
            emptyList()
        } else {
            val parsed = response.parse<List<Record>>(response.genericType<List<Record>>())
            if (parsed == null) {
                consumer.accept(Resp.error(-1, "error while parse"))
                return
            }
            parsed
        }
        records.forEach { record ->
            record.startTime = record.startTime?.let { it * 1000L }
            record.endTime = record.endTime?.let { it * 1000L }
        }
        if (records.isEmpty()) {
            consumer.accept(Resp.error(ERROR_NO_RECORD, "no record: $date"))
        } else {
            consumer.accept(Resp.success(records.sortedBy { it.startTime ?: 0L }))
        }
    }

    companion object {
        const val ERROR_NO_RECORD = -100
    }
}
