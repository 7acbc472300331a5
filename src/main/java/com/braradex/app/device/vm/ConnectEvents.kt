package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot results of the binding progress page.
 */
sealed class ConnectEvents : LatteViewEvents {
    /**
     * 倒计时结束仍未绑定
     */
    object TimeOutEvent : ConnectEvents()

    data class BindFailedEvent(val message: String, val failCode: Int?) : ConnectEvents()

    data class BindSuccessEvent(val deviceId: String) : ConnectEvents()

    data class ToastMessage(val message: String) : ConnectEvents()

    data class SwitchWiFiSuccessEvent(val deviceId: String) : ConnectEvents()
}
