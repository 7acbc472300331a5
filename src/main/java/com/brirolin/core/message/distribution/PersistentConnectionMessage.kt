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

    @JvmStatic
    fun observe(observer: Consumer<Message>) {
        if (!observers.contains(observer)) observers.add(observer)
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
