package com.brirolin.core.backend.service.auth

/**
 * Hands every 401 (token no longer valid) of the platform requests to one listener.
 */
object UnauthorizedDispatcher {

    @Volatile
    private var listener: ((Int, String?) -> Unit)? = null

    @JvmStatic
    fun setListener(listener: ((code: Int, message: String?) -> Unit)?) {
        this.listener = listener
    }

    @JvmStatic
    fun unauthorized(code: Int, message: String?) {
        listener?.invoke(code, message)
    }
}
