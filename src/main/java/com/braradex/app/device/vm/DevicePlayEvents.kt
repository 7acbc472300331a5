package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the live screen.
 */
sealed class DevicePlayEvents : LatteViewEvents {
    /**
     * 录屏开始(true)/结束(false)
     */
    data class ScreenRecordEvent(val isRecording: Boolean) : DevicePlayEvents()
}
