package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the cruise settings screen.
 */
sealed class CruiseViewEvents : LatteViewEvents {
    data class ToastMessageEvent(val message: String) : CruiseViewEvents()
}
