/*
 * Callback contract for synthesis results: onFinish receives audio bytes, and onError receives a
 * failure.
 */
package com.braradex.app.device.helper

interface OnSpeechResultListener {
    fun onFinish(data: ByteArray?)
    fun onError(e: Exception)
}
