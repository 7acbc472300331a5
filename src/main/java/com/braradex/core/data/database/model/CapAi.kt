package com.braradex.core.data.database.model

import androidx.annotation.Keep

/**
 * The capAI attribute as JSON: the hardware AI detections the camera offers, e.g. type "bd"/"body"
 * for human shapes.
 */
@Keep
data class CapAi(
    val hwAi: List<HwAi>? = null,
) {
    @Keep
    data class HwAi(
        val type: String? = null,
    )
}
