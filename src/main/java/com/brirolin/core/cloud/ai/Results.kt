package com.brirolin.core.cloud.ai

import com.google.gson.annotations.SerializedName

/**
 * Answer of an AI recognition server (`v2/ai-recognition/url`): what it found in the image.
 *
 * @param target the object that was asked for, empty for any
 * @param items each thing found
 */
data class Results(
    @SerializedName("object")
    var target: String? = "",
    @SerializedName("url")
    var url: String? = "",
    @SerializedName("items")
    var items: List<Item>? = null
) {
    /**
     * One thing found: its label, the confidence (0..1) and its box in the image (left, top,
     * right, bottom).
     */
    data class Item(
        @SerializedName("label")
        var label: String? = "",
        @SerializedName("score")
        var score: Float? = 0f,
        @SerializedName("box")
        var box: List<Float>? = null
    )
}
