package com.brirolin.core.device.facade

/**
 * Decides whether a failed connection is tried again.
 */
interface ReconnectStrategy {

    /**
     * Called once per failure; true to retry.
     */
    fun shouldReconnect(): Boolean

    /**
     * Called on success and on a device-initiated disconnect.
     */
    fun reset()
}
