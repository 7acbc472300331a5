/*
 * Converts server reply wrappers into LatteResult. Resp<T> becomes Success with its data or Error,
 * and Ret, which carries no data, becomes SuccessNone or Error.
 */
package com.braradex.core.data.utils

import com.braradex.core.data.result.LatteException
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret

/**
 * 内部方块结果处理
 */
fun <T> Resp<T>.asResult(): LatteResult<T> {
    if (this.success) {
        try {
            // If the reply reports success but data is null, this throws, and the catch reports it
            // as Error with code -98.
            return LatteResult.Success(this.data!!)
        } catch (e: Exception) {
            return LatteResult.Error(-98, "data error", LatteException(-98, "data error"))
        }
    } else {
        // A missing code becomes -99 and a missing message becomes an empty string.
        val code = this.code ?: -99
        val message = this.message ?: ""
        return LatteResult.Error(code, message, LatteException(code, message))
    }
}

fun Ret.asResult(): LatteResult<Nothing> {
    return if (this.success) {
        LatteResult.SuccessNone
    } else {
        LatteResult.Error(this.code, this.message, LatteException(this.code, this.message))
    }
}
