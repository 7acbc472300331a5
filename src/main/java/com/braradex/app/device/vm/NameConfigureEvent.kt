package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * 编辑名称页面事件: the name was saved, or a message to toast.
 */
sealed class NameConfigureEvent : LatteViewEvents {
    object SetSuccessEvent : NameConfigureEvent()

    data class ToastMessageEvent(val message: String) : NameConfigureEvent()
}
