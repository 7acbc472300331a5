/*
 * Serializable record of a customer's WeChat contact that maps snake_case JSON keys onto camelCase
 * properties.
 */
package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any key is missing.
 */
@Serializable
data class CustomerWechatModel(
    val id: Long,
    @SerialName("wechat_id") val wechatID: String,
    @SerialName("wechat_url") val wechatURL: String,
    @SerialName("account_name") val accountName: String,
    @SerialName("customer_name") val customerName: String
)
