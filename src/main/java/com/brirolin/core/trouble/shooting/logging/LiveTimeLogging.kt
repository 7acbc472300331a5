package com.brirolin.core.trouble.shooting.logging

import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.app.util.BizLogWrapper
import com.tg.appcommon.android.TGLog
import java.util.concurrent.ConcurrentHashMap

/**
 * Business log of the camera layer (installed into [BizLogWrapper] by TGCore): each line goes to
 * the runtime log and to the statistics service; a timed event also reports how long it took.
 */
object LiveTimeLogging : BizLogWrapper.IBizLog {

    private const val TAG = "LiveTimeLogging_"
    private const val STATISTICS_TYPE = "client_biz"

    private val eventStarts = ConcurrentHashMap<String, Long>()

    override fun uploadLogN(eventId: String, content: String) {
        TGLog.i(TAG, "[$eventId] $content")
        Statistics.create(STATISTICS_TYPE, eventId).ext(content).enqueue()
    }

    override fun uploadEventStart(eventId: String) {
        TGLog.i(TAG, "[$eventId] start")
        eventStarts[eventId] = System.currentTimeMillis()
    }

    override fun uploadEventEnd(eventId: String, params: String) {
        val start = eventStarts.remove(eventId)
        val duration = if (start != null) System.currentTimeMillis() - start else -1L
        TGLog.i(TAG, "[$eventId] end, duration = $duration ms, params = $params")
        Statistics.create(STATISTICS_TYPE, eventId)
            .ext(params)
            .extSub("duration=$duration")
            .enqueue()
    }
}
