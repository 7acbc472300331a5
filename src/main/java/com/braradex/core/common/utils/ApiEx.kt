/*
 * Suspends the calling coroutine until the action resumes the continuation it was handed with a
 * LatteResult.
 */
package com.braradex.core.common.utils

import androidx.appcompat.app.AppCompatActivity

import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The action must resume the continuation exactly once, or the caller stays suspended; cancelling
 * the coroutine cancels the continuation too.
 */
suspend fun <T> AppCompatActivity.tgRequest(action: (c: CancellableContinuation<LatteResult<T>>) -> Unit) =
    suspendCancellableCoroutine(action)

suspend fun <T> LatteViewModel<*, *, *>.tgRequest(action: (c: CancellableContinuation<LatteResult<T>>) -> Unit) =
    suspendCancellableCoroutine(action)
