package com.brirolin.ai.iot.core.media.capture.logging

/**
 * Log sink for the media capture module; the host app plugs its own logger in through
 * [MediaCaptureLogging.setImpl].
 */
interface Logging {

    fun d(tag: String, message: String)

    fun e(tag: String, message: String)

    fun i(tag: String, message: String)

    fun w(tag: String, message: String)
}
