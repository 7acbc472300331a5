package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the notification settings screens.
 */
sealed class NotificationSettingEvent : LatteViewEvents {
    data class ToastMessageEvent(val message: String) : NotificationSettingEvent()

    object UpdateSuccessEvent : NotificationSettingEvent()
}
