/*
 * One ringtone setting per push channel, sent in the binding request.
 */
package com.brirolin.core.message.distribution

data class MessagePushSound(
    val channel: String = "",
    val ringtone: String = ""
)
