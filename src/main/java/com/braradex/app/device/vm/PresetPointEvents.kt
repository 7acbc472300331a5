package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the preset point screen.
 */
sealed class PresetPointEvents : LatteViewEvents {
    data class ToastMessageEvent(val message: String) : PresetPointEvents()
}
