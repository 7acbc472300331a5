package com.brirolin.core.cloud.ai

import com.google.gson.annotations.SerializedName

/**
 * AI recognition servers assigned to a device (`/v2/schedule/ai-server-by-app`) and the token
 * they accept.
 */
data class AiServer(
    @SerializedName("hosts")
    var hosts: List<String>? = null,
    @SerializedName("token")
    var token: String? = ""
)
