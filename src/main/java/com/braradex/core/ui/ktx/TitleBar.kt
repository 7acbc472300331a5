package com.braradex.core.ui.ktx

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Clicks on the left button of the title bar. Collecting replaces the bar's OnTitleBarListener;
 * cancelling the collection removes it again.
 */
fun TitleBar.onLeftClick(): Flow<Unit> = callbackFlow {
    setOnTitleBarListener(object : OnTitleBarListener {
        override fun onLeftClick(titleBar: TitleBar?) {
            trySend(Unit)
        }
    })
    awaitClose { setOnTitleBarListener(null) }
}

/**
 * Clicks on either button of the title bar: 0 for the left button, 1 for the right one.
 */
fun TitleBar.onBothClick(): Flow<Int> = callbackFlow {
    setOnTitleBarListener(object : OnTitleBarListener {
        override fun onLeftClick(titleBar: TitleBar?) {
            trySend(0)
        }

        override fun onRightClick(titleBar: TitleBar?) {
            trySend(1)
        }
    })
    awaitClose { setOnTitleBarListener(null) }
}
