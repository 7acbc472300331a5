/*
 * Central entry for reports: create returns a Builder, and the Builder's enqueue calls enqueue
 * here. While enabled, each request goes to the swappable reporter and then to the listener.
 * Unless its id is page state or HTTP request, it then becomes a StatisticsRecord appended to
 * records, after which onUpdated fires.
 */
package com.brirolin.iot.core.data.statistics

import com.brirolin.iot.core.data.statistics.builtin.BuiltinReporter
import java.util.concurrent.CopyOnWriteArrayList

object Statistics {

    const val SHARED_PARAMS_PREFIX: String = "TG_"

    /**
     * When false, requests reach neither the reporter, the listener nor the records.
     */
    var enabled = true

    var reporter: Reporter = BuiltinReporter()

    /**
     * Notified with every enqueued request.
     */
    var listener: ((Request) -> Unit)? = null

    val records = CopyOnWriteArrayList<StatisticsRecord>()

    /**
     * Invoked after a record has been added.
     */
    var onUpdated: (() -> Unit)? = null

    fun create(type: String, id: String): Request.Builder = Request.Builder(type, id)

    internal fun enqueue(request: Request) {
        if (!enabled) {
            return
        }
        reporter.enqueue(request)
        listener?.invoke(request)
        // Failures while building the record or in onUpdated are caught here; the reporter and
        // listener calls sit outside this block.
        runCatching {
            // A missing id becomes an empty string, which matches neither excluded event, so the
            // request is still recorded.
            val id = request.params[Request.UNIQUE_REPORT_ID_NAME] ?: ""
            if (id != StatisticEvents.EVENT_PAGE_STATE &&
                id != StatisticEvents.EVENT_HTTP_API_REQUEST) {
                records.add(
                        StatisticsRecord(
                                deviceId = request.params[Request.PARAM_DEVICE_ID].toString(),
                                time = request.time,
                                content =
                                "[${request.params[Request.UNIQUE_REPORT_ID_NAME]}]  ${request.params[Request.PARAM_EXT]}",
                                originId = request.params[Request.UNIQUE_REPORT_ID_NAME].toString()
                        ))
                onUpdated?.invoke()
            }
        }
    }
}
