/*
 * Receives ping events: a start, a values string and an end message.
 */
package com.brirolin.core.universal.instructions

interface PingCallback {

    fun onPingStart()

    fun onPingComplete(values: String)

    fun onPingEnd(msg: String)
}
