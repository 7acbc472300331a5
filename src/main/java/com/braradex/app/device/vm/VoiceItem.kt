/*
 * One selectable voice: its type, id and label, with an optional storage path and voice name.
 */
package com.braradex.app.device.vm

data class VoiceItem(
    val type: String,  // "default", "embedded", "custom_s", "custom_p"
    val id: Int,
    val label: String,  // 音色名称
    val path: String? = null,  // 存储路径
    val voiceName: String? = null,  // 音色名称
) {
    /**
     * True only for the two custom types; default and embedded voices, or any other type string,
     * give false.
     */
    val isCustom: Boolean
        get() = type == TYPE_CUSTOM_S || type == TYPE_CUSTOM_P

    companion object {
        const val TYPE_DEFAULT = "default"
        const val TYPE_EMBEDDED = "embedded"
        const val TYPE_CUSTOM_S = "custom_s"
        const val TYPE_CUSTOM_P = "custom_p"
    }
}
