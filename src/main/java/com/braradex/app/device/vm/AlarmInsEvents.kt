package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the alarm (deterrent) settings screens.
 */
sealed class AlarmInsEvents : LatteViewEvents {
    data class ToastMessage(val message: String) : AlarmInsEvents()
}
