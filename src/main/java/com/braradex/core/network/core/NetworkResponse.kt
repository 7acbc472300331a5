package com.braradex.core.network.core

import kotlinx.serialization.Serializable

/**
 * Envelope of every app backend answer; code 0 is success.
 */
@Serializable
data class NetworkResponse<T>(
    val code: Int = -1,
    val msg: String? = null,
    val data: T? = null,
)
