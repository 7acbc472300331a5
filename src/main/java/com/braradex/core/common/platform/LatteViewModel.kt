package com.braradex.core.common.platform

import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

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
 * Events posted before anyone collects are kept until the screen collects them; each event is
 * delivered once.
 */
class ViewEventSource<T> {
    private val channel = Channel<T>(Channel.UNLIMITED)

    fun post(event: T) {
        channel.trySend(event)
    }

    fun stream(): Flow<T> = channel.receiveAsFlow()
}
