/*
 * Handles the release of a PTZ control press. It acts only when the fragment's activity is a
 * CameraPlayActivity and the first value of its canClick flow is true. It then logs the position
 * and the long-press flag and hands a PtzClickUpCommand to the camera play view.
 */
package com.braradex.app.device.activity.play.fragment

import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.activity.play.CameraPlayActivity
import kotlinx.coroutines.flow.firstOrNull

internal class ClickUpHandler(
    private val fragment: YunFragment,
    private val position: Int,
    private val isLongPress: Boolean
) {
    suspend fun run() {
        val activity = fragment.requireActivity()
        if (activity is CameraPlayActivity) {
            // If there is no flow, the flow ends empty or the value is false, the call returns and
            // nothing is sent.
            val flow = activity.canClick() ?: return
            val canClick = flow.firstOrNull() ?: return
            val pos = position
            val longPress = isLongPress
            if (canClick) {
                LogUtils.e("onChange >> $pos, longPress >> $longPress")
                fragment.withCameraPlayView(PtzClickUpCommand(longPress, pos))
            }
        }
    }
}
