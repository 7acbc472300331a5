package com.braradex.core.common.utils

import androidx.appcompat.app.AppCompatActivity
import com.braradex.core.data.result.LatteResult
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Argument form of [AppCompatActivity.tgRequest]: suspends until action resumes the continuation.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun <T> tgRequest(
    activity: AppCompatActivity,
    action: (c: CancellableContinuation<LatteResult<T>>) -> Unit
): LatteResult<T> = suspendCancellableCoroutine(action)
