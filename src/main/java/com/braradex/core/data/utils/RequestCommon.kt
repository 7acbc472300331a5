/*
 * Bridges callback-style APIs to coroutines. tgRequest suspends and hands the continuation to an
 * action, and that action's callback later finishes it through resumeSafe.
 */
package com.braradex.core.data.utils

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

fun <T> CancellableContinuation<T>.resumeSafe(value: T, onError: (() -> Unit)? = null) {
    // A continuation that was cancelled or already resumed is no longer active. In that case the
    // value is dropped and onError, if given, runs instead.
    if (this.isActive) {
        this.resume(value)
    } else {
        onError?.invoke()
    }
}

/**
 * Same as [CancellableContinuation.resumeSafe], with the continuation as first argument.
 */
fun <T> resumeSafe(continuation: CancellableContinuation<T>, value: T) {
    continuation.resumeSafe(value)
}

object RequestCommon {

    /**
     * Turns a callback API into a suspending call: [action] gets the continuation and resumes it
     * from its callback.
     */
    suspend fun <T> tgRequest(action: (CancellableContinuation<T>) -> Unit): T =
        suspendCancellableCoroutine(action)
}
