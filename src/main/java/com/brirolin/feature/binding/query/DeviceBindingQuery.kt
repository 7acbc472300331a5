/*
 * Polls the backend to learn whether a device has pre-bound with the token taken from a binding
 * configuration, then reports the device id or an error. start arms one overall timeout on the
 * main looper and sends the first GET. Each failed response records its code and message and
 * schedules another GET after RETRY_DELAY, while the first successful response with data ends
 * polling. The stopped flag, set by stop, turns responses that arrive after a stop or timeout into
 * no-ops.
 */
package com.brirolin.feature.binding.query

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.google.gson.annotations.SerializedName
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.brirolin.feature.binding.prepare.DeviceBindingConfigurationParser
import com.tg.appcommon.android.TGLog
import io.reactivex.disposables.Disposable

private const val TAG = "DeviceBindingQuery_"

class DeviceBindingQuery {

    companion object {
        /**
         * With the 5 s retry delay, a 90 s window allows at most about 18 polls before the timeout
         * fires, and fewer when requests are slow.
         */
        const val DEFAULT_DURATION = 90 * 1000L
        private const val RETRY_DELAY = 5 * 1000L
        private const val PATH_MATCHING = "/device/matching"
    }

    private val retryHandler = Handler(Looper.getMainLooper())

    private val timeoutHandler = Handler(Looper.getMainLooper())
    private var disposable: Disposable? = null
    private var stopped: Boolean = false
    var duration = DEFAULT_DURATION
    /**
     * Last failure seen, reported on timeout or when a success body lacks a device id; it starts
     * as 6 and start does not reset it.
     */
    private var errorCode = 6
    private var errorMessage = "binding timeout"

    fun start(bindingConfiguration: String, callback: Consumer<Resp<String>>) {

        // Cancels any previous run so only one timeout and one retry chain exist at a time.
        stop()
        stopped = false

        timeoutHandler.postDelayed({ onTimeout(callback) }, duration)
        query(bindingConfiguration, callback)
    }

    fun stop() {
        stopped = true
        retryHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
        if (disposable == null || !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    private fun onTimeout(callback: Consumer<Resp<String>>) {
        stop()
        callback.accept(Resp.error(errorCode, errorMessage))
    }

    private fun query(bindingConfiguration: String, callback: Consumer<Resp<String>>) {
        val token = DeviceBindingConfigurationParser.bindToken(bindingConfiguration)
        TGLog.i(TAG, "[query] $token")
        Http.build()
                .path("v2/device/pre-bind/status/$token")
                .get { resp -> handleResponse(callback, bindingConfiguration, resp) }
    }

    private fun handleResponse(callback: Consumer<Resp<String>>, bindingConfiguration: String, resp: HttpResponse) {
        // Clears any pending retry first so that a response never leaves two retries queued.
        retryHandler.removeCallbacksAndMessages(null)
        if (stopped) {
            return
        }

        if (resp.isSuccess && resp.data != null) {
            timeoutHandler.removeCallbacksAndMessages(null)
            stop()
            val match = resp.parse(Match::class.java)
            TGLog.i(TAG, "[query][success] resp = ${resp.data}")
            // If the body has no device_id, polling has already stopped and the last recorded
            // error is reported.
            val sn = match?.deviceId
            // Only null counts as missing, so an empty device_id string is still delivered as a
            // success.
            if (sn != null) {
                callback.accept(Resp.success(sn))
            } else {
                callback.accept(Resp.error(errorCode, errorMessage))
            }

        } else {
            errorCode = resp.code ?: -1
            errorMessage = resp.message ?: ""
            retryHandler.postDelayed({ retryQuery(bindingConfiguration, callback) }, RETRY_DELAY)
            TGLog.i(TAG, "[query][error] $errorCode, $errorMessage")
        }
    }

    private fun retryQuery(bindingConfiguration: String, callback: Consumer<Resp<String>>) {
        query(bindingConfiguration, callback)
    }

    data class Match(@SerializedName("device_id") var deviceId: String? = "")
}
