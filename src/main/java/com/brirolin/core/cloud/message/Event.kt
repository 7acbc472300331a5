package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName

/**
 * Category ("tag") of a cloud message, e.g. motion or person detection.
 *
 * @param categoryLabel key of the category, used for filtering and push switches
 * @param categoryName display name of the category
 */
data class Event(
    @SerializedName("label")
    var categoryLabel: String? = "",
    @SerializedName("name")
    var categoryName: String? = ""
)
