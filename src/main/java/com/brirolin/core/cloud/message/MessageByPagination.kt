package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName

/**
 * One page of cloud messages.
 *
 * @param total number of messages in the whole query
 * @param messages messages of this page; null for an empty page
 */
data class MessageByPagination(
    @SerializedName("total")
    var total: Int? = 0,
    @SerializedName("items")
    var messages: MutableList<Message>? = null
)
