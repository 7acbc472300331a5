package com.brirolin.base.toolkit

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Shared worker pool of the SDK plus the main-thread handler.
 */
object TGThreadPool {

    /** Marks main-handler messages whose runnable is to be run on the pool, not on the main thread. */
    private val POOL_TOKEN = Any()

    private val threadCount = AtomicInteger(0)

    private val executor: ExecutorService by lazy {
        ThreadPoolExecutor(
            4, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            ThreadFactory { r -> Thread(r, "TGThreadPool-${threadCount.incrementAndGet()}") }
        ).apply { allowCoreThreadTimeOut(true) }
    }

    /**
     * Main-looper handler. Delayed pool tasks wait here too, so `getMainHandler().removeCallbacks(r)`
     * also cancels an [executeDelay] of `r` that has not started yet.
     */
    private val uiHandler: Handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun dispatchMessage(msg: Message) {
                val callback = msg.callback
                if (msg.obj === POOL_TOKEN && callback != null) {
                    execute(callback)
                } else {
                    super.dispatchMessage(msg)
                }
            }
        }
    }

    @JvmStatic
    fun getMainHandler(): Handler = uiHandler

    @JvmStatic
    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    /** Runs [runnable] on the pool after [delayMillis]. */
    @JvmStatic
    fun executeDelay(runnable: Runnable, delayMillis: Long) {
        uiHandler.postAtTime(runnable, POOL_TOKEN, SystemClock.uptimeMillis() + delayMillis)
    }

    /** Runs [runnable] on the main thread: at once when already there, otherwise posted. */
    @JvmStatic
    fun executeOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            uiHandler.post(runnable)
        }
    }

    @JvmStatic
    fun executeOnUiThreadDelayed(runnable: Runnable, delayMillis: Long) {
        uiHandler.postDelayed(runnable, delayMillis)
    }
}
