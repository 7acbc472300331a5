/*
 * Maps the supported synthesis languages to the code strings stored in TtsParameter.
 */
package com.braradex.app.device.helper

enum class TtsLanguage(val value: String) {
    ZH("zh_cn"),
    EN("en_us")
}
