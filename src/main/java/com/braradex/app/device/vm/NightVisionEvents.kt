package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the night vision screens.
 */
sealed class NightVisionEvents : LatteViewEvents {
    data class ToastMessageEvent(val message: String) : NightVisionEvents()
}
