package com.brirolin.core.data.structure

/**
 * Result of an SDK call that carries no value: [success], or a failure with the [code] and
 * [message] that the platform or the device reported.
 */
data class Ret(
    val success: Boolean,
    val code: Int = 0,
    val message: String = ""
) {
    companion object {

        @JvmStatic
        fun success(): Ret = Ret(true, 0, "")

        @JvmStatic
        fun error(code: Int, message: String): Ret = Ret(false, code, message)
    }
}
