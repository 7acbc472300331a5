/*
 * Sealed motion detection events sharing the LatteViewEvents type.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

sealed interface MotionDetectionEvents : LatteViewEvents {
    data class ToastMessage(val message: String) : MotionDetectionEvents
    object Success : MotionDetectionEvents
    /**
     * change defaults to true, so a bare HasModify() reports a modification.
     */
    data class HasModify(val change: Boolean = true) : MotionDetectionEvents

}
