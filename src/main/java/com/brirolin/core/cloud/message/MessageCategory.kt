package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName

/**
 * A message category the user's devices report (`v2/cloud/filter`). The label "_all_" stands for
 * every category.
 */
data class MessageCategory(
    @SerializedName("label")
    var categoryLabel: String? = "",
    @SerializedName("name")
    var categoryName: String? = ""
)
