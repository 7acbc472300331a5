package com.brirolin.ai.iot.core.media.capture.logging

/**
 * Module-wide logger. Messages go to the implementation set by [setImpl]; until one is set they go
 * to android.util.Log.
 */
object MediaCaptureLogging : Logging {

    @Volatile
    private var impl: Logging? = null

    @JvmStatic
    fun setImpl(logging: Logging?) {
        impl = logging
    }

    override fun d(tag: String, message: String) {
        impl?.d(tag, message) ?: android.util.Log.d(tag, message)
    }

    override fun e(tag: String, message: String) {
        impl?.e(tag, message) ?: android.util.Log.e(tag, message)
    }

    override fun i(tag: String, message: String) {
        impl?.i(tag, message) ?: android.util.Log.i(tag, message)
    }

    override fun w(tag: String, message: String) {
        impl?.w(tag, message) ?: android.util.Log.w(tag, message)
    }
}
