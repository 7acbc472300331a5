package com.brirolin.core.backend.service.response

import com.google.gson.annotations.SerializedName

/**
 * Platform response envelope read by the Retrofit API: {ok, code, msg, data, requestid}.
 */
data class RxResponse<T>(
    @SerializedName("ok")
    var ok: Int? = 1,
    @SerializedName("code")
    var code: Int? = 0,
    @SerializedName("msg")
    var message: String? = null,
    @SerializedName("requestid")
    var requestId: String? = null,
    @SerializedName("data")
    var data: T? = null
) {
    /**
     * Same rule as HttpResponse: ok == 1 and code == 200.
     */
    fun isSuccess(): Boolean = ok == 1 && code == 200
}
