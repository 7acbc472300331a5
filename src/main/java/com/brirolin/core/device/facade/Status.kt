package com.brirolin.core.device.facade

/**
 * Connection states a [DeviceFacade] publishes through [ConnectStatus].
 */
enum class Status {
    /** Nothing requested yet, or a new connect() has just begun. */
    NONE,

    CONNECTING,

    SUCCESS,

    /** A failure that will be retried by the reconnect strategy. */
    RETRYING,

    /** The retries are used up. */
    FAILED,

    /** The connection information could not be obtained from the platform or the LAN. */
    TOKEN_UNAVAILABLE,

    /** The device closed the session; no retry follows. */
    DISCONNECTED_BY_DEVICE
}
