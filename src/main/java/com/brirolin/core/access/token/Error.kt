package com.brirolin.core.access.token

/**
 * Reason the user token was refused (HTTP 401): the platform code and message.
 */
data class Error(
    val code: Int,
    val message: String
)
