/*
 * Maps the selectable speakers to the voice name strings sent as VOICE_NAME.
 */
package com.braradex.app.device.helper

/** 发音人选择。默认 xiaoyu */
enum class VoiceName(val value: String) {
    MALE_XIAO_YU("xiaoyu"),
    FEMALE_XIAO_YAN("xiaoyan")
}
