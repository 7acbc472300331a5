package com.brirolin.core.data.structure

/**
 * Result of an SDK call that carries a value: [success] with its [data], or a failure with the
 * [code] and [message] that the platform or the device reported.
 */
data class Resp<T>(
    val success: Boolean,
    val code: Int? = 0,
    val message: String? = "",
    val data: T? = null
) {

    /**
     * Callback that receives a [Resp], for Java callers and function references.
     */
    fun interface Callback<T> {
        fun onResponse(resp: Resp<T>)
    }

    companion object {

        @JvmStatic
        fun <T> success(data: T?): Resp<T> = Resp(true, 0, "", data)

        @JvmStatic
        fun <T> error(code: Int, message: String): Resp<T> = Resp(false, code, message, null)
    }
}
