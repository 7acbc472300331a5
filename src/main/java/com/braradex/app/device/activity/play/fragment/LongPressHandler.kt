/*
 * Handles a long press on a PTZ control. It reads the first value of the hosting
 * CameraPlayActivity's canClick flow and, only when that value is true, logs and sends a
 * PtzLongPressCommand for the pressed position.
 */
package com.braradex.app.device.activity.play.fragment

import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.activity.play.CameraPlayActivity
import kotlinx.coroutines.flow.firstOrNull

internal class LongPressHandler(
    private val fragment: YunFragment,
    private val position: Int
) {
    suspend fun run() {
        val activity = fragment.requireActivity()
        if (activity is CameraPlayActivity) {
            val flow = activity.canClick() ?: return
            // A missing flow, an empty flow or a false value ends the call without moving the
            // camera.
            val canClick = flow.firstOrNull() ?: return
            val pos = position
            if (canClick) {
                LogUtils.e("onLongProgress >> $pos")
                fragment.withCameraPlayView(PtzLongPressCommand(pos))
            }
        }
    }
}
