package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the speaker volume screen.
 */
sealed class SpeakerVolumeEvents : LatteViewEvents {
    data class ToastMessageEvent(val message: String) : SpeakerVolumeEvents()
}
