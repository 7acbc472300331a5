/*
 * Contract by which each recording page builds the VoiceItem to save.
 */
package com.braradex.app.device.activity.settings.voice

import com.braradex.app.device.vm.VoiceItem

interface IVoice {
    fun createVoice(id: Int, index: Int? = 1): VoiceItem
}
