package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of [LiveNetworkViewModel] (none are sent at present).
 */
sealed class LiveNetworkEvents : LatteViewEvents {
    data class ToastMessageEvent(val message: String) : LiveNetworkEvents()
}
