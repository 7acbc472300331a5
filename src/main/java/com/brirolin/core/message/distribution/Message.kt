package com.brirolin.core.message.distribution

/**
 * A message that arrived over the persistent connection.
 *
 * @param name event name, e.g. "doorbell"
 * @param param payload of the event, JSON text or empty
 */
data class Message(
    val name: String?,
    val param: String?
)
