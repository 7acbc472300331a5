package com.braradex.core.network.model

import kotlinx.serialization.Serializable

/**
 * TG user ids to look up.
 */
@Serializable
data class TGAccountProps(
    val ids: List<Int>,
)
