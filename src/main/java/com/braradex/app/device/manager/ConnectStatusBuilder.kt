package com.braradex.app.device.manager

/**
 * DSL for [DeviceFacadeProxy.observeConnectStatusOnLifeBuilder]: one optional handler per connect
 * status; statuses without a handler are ignored.
 */
class ConnectStatusBuilder {

    internal var innerConnected: (() -> Unit)? = null
    internal var innerFailed: ((code: Int, message: String) -> Unit)? = null
    internal var innerNone: (() -> Unit)? = null
    internal var innerConnecting: (() -> Unit)? = null
    internal var innerRetrying: (() -> Unit)? = null
    internal var innerDisconnected: (() -> Unit)? = null

    fun connected(block: () -> Unit) {
        innerConnected = block
    }

    fun failed(block: (code: Int, message: String) -> Unit) {
        innerFailed = block
    }

    fun none(block: () -> Unit) {
        innerNone = block
    }

    fun connecting(block: () -> Unit) {
        innerConnecting = block
    }

    fun retrying(block: () -> Unit) {
        innerRetrying = block
    }

    fun disconnected(block: () -> Unit) {
        innerDisconnected = block
    }
}
