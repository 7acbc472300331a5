package com.braradex.core.data.result

/**
 * Outcome of a request or a database read: [Loading] while it runs, [Success] with its data,
 * [SuccessNone] when it succeeded without data, [Error] with the backend's code and message.
 */
sealed class LatteResult<out T> {

    data class Success<out T>(val data: T) : LatteResult<T>()

    object SuccessNone : LatteResult<Nothing>()

    object Loading : LatteResult<Nothing>()

    data class Error(val code: Int, val msg: String, val e: Throwable? = null) : LatteResult<Nothing>() {
        val message: String
            get() = msg

        val exception: Throwable?
            get() = e
    }
}

/**
 * Success and SuccessNone count as success; Loading and Error do not.
 */
fun LatteResult<*>.isSuccess(): Boolean = this is LatteResult.Success || this is LatteResult.SuccessNone

@JvmName("isSuccessOf")
fun isSuccess(result: LatteResult<*>): Boolean = result.isSuccess()

val LatteResult<*>.isSuccess: Boolean
    @JvmName("isSuccessProperty")
    get() = isSuccess()
