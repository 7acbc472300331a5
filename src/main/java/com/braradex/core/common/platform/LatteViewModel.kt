package com.braradex.core.common.platform

import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Base of the app's view models: Mavericks state [S], actions [VA] from the screen through
 * [handle], and one-shot events [VE] back to the screen through [viewEvents].
 */
abstract class LatteViewModel<S : MavericksState, VA : LatteViewModelAction, VE : LatteViewEvents>(
    initialState: S
) : MavericksViewModel<S>(initialState) {

    @JvmField
    protected val _viewEvents = ViewEventSource<VE>()

    val viewEvents: ViewEventSource<VE>
        get() = _viewEvents

    protected fun get_viewEvents(): ViewEventSource<VE> = _viewEvents

    abstract fun handle(action: VA)
}

/**
 * Each event goes to every screen collecting at the time (an activity and its fragments may watch
 * the same view model, each for its own part of an event); events posted while nobody collects are
 * kept until the first screen collects them.
 */
class ViewEventSource<T> {
    private val pending = ArrayList<T>()
    private val collectors = ArrayList<Channel<T>>()

    fun post(event: T) {
        synchronized(this) {
            if (collectors.isEmpty()) pending.add(event) else collectors.forEach { it.trySend(event) }
        }
    }

    fun stream(): Flow<T> = flow {
        val channel = Channel<T>(Channel.UNLIMITED)
        synchronized(this@ViewEventSource) {
            pending.forEach { channel.trySend(it) }
            pending.clear()
            collectors.add(channel)
        }
        try {
            emitAll(channel)
        } finally {
            synchronized(this@ViewEventSource) { collectors.remove(channel) }
        }
    }
}
