package com.brirolin.core.message.distribution

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the messages of the persistent connection to the observers, on the main thread.
 */
object PersistentConnectionMessage {

    private val observers = CopyOnWriteArrayList<Consumer<Message>>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The app registers its observer each time it initializes the SDK (at start, on consent, after signing in):
     * one registered again from the same place replaces the earlier one, so each message reaches it once.
     */
    @JvmStatic
    fun observe(observer: Consumer<Message>) {
        observers.removeAll { it.javaClass == observer.javaClass }
        observers.add(observer)
    }

    @JvmStatic
    fun removeObserver(observer: Consumer<Message>) {
        observers.remove(observer)
    }

    @JvmStatic
    fun dispatch(message: Message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(message)
        } else {
            mainHandler.post { deliver(message) }
        }
    }

    private fun deliver(message: Message) {
        for (observer in observers) {
            observer.accept(message)
        }
    }
}
