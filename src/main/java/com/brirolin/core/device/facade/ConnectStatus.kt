package com.brirolin.core.device.facade

/**
 * One connection status update of a device, with the error code and message of a failure.
 */
data class ConnectStatus(
    val deviceId: String,
    val status: Status,
    val errorCode: Int = 0,
    val errorMessage: String = ""
)
