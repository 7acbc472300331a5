/*
 * Handles the Boolean result of the initial click setup. On success it starts playback and then
 * connects the player view, and a failure result is ignored.
 */
package com.braradex.app.device.activity.play.multi

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess

/**
 * 初始事件监听结果回调处理器
 */
internal class InitClicksResultHandler(
    private val activity: SharedChannelPlayActivity,
) : (LatteResult<Boolean>) -> Unit {
    override fun invoke(result: LatteResult<Boolean>) {
        if (result.isSuccess) {
            activity.binding.playerView.play()
            activity.binding.playerView.connect()
        }
    }
}
