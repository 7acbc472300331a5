/*
 * One-shot view events: a toast message to show, and whether a switch update succeeded.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

sealed class DeviceBoundEvent : LatteViewEvents {
    data class ToastMessage(val message: String) : DeviceBoundEvent()
    data class SetUnDisturbSwitchResult(val success: Boolean) : DeviceBoundEvent()
}
