package com.brirolin.core.device.manage

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Ret
import kotlin.jvm.JvmStatic

/**
 * Device call state reporting tool class
 */
object DeviceCallStateReport {
    /**
     * Received call
     */
    const val NOTIFIED = "notified"

    /**
     * Rejected call
     */
    const val REJECTED = "rejected"

    /**
     * Hung up
     */
    const val HANGUP = "hangup"

    /**
     * Answer the call
     */
    const val ANSWERED = "answered"

    /**
     * Report the call state of the device
     * @param deviceId The device ID
     * @param state Call Status: notified | rejected | hangup | answered
     * @param startTime Start time
     * @param callback Receives the result of the report
     */
    @JvmStatic
    fun report(deviceId: String, state: String, startTime: Long, callback: Consumer<Ret>) {
        // Posts one report per call; state should be one of the constants above, and it is sent
        // without any check.
        Http.build()
            .path("/v2/stats/report/call-state")
            .param("device_id", deviceId)
            .param("state", state)
            .param("start_time", startTime)
            .post { response ->
                deliverResult(callback, response)
            }
    }

    private fun deliverResult(callback: Consumer<Ret>, response: HttpResponse) {
        if (response.isSuccess) {
            callback.accept(Ret.success())
        } else {
            // A failure with no code or message still reaches the callback, as code 0 and an empty
            // message, so the callback always runs once.
            callback.accept(Ret.error(response.code ?: 0, response.message ?: ""))
        }
    }
}
