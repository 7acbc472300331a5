/*
 * Holds WeChat SDK payment fields that Gson maps from lowercase JSON keys like "appid" and
 * "prepayid". `wechatSDKPay` copies them into a `PayReq`.
 */
package com.braradex.app.web

import com.google.gson.annotations.SerializedName

data class WxPayModel(
    @SerializedName("appid")
    val appId: String,
    @SerializedName("noncestr")
    val nonceStr: String,
    @SerializedName("package")
    val packageValue: String,
    @SerializedName("partnerid")
    val partnerId: String,
    @SerializedName("prepayid")
    val prepayId: String,
    @SerializedName("sign")
    val sign: String,
    @SerializedName("timestamp")
    val timestamp: String
)
