package com.braradex.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class TGAccountList(
    val list: List<TGAccountInfo> = emptyList(),
)
