/*
 * Forwards screen rotation changes to the activity, passing true for landscape.
 */
package com.braradex.app.device.activity.play.multi

/**
 * 屏幕发生旋转回调处理
 */
internal class ScreenChangeCallback(
    private val activity: SharedChannelPlayActivity,
) : (Boolean) -> Unit {
    override fun invoke(isLandscape: Boolean) {
        activity.onScreenChange(isLandscape)
    }
}
