package com.braradex.core.data.utils

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

fun <T> CancellableContinuation<T>.resumeSafe(value: T, onError: (() -> Unit)? = null) {
    if (this.isActive) {
        this.resume(value)
    } else {
        onError?.invoke()
    }
}
