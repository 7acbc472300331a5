/*
 * Suspend step that shows the controller's loading state, passing 0.
 */
package com.braradex.app.device.activity.play.multi

/**
 * 创建初始点击事件开始项
 */
internal suspend fun initClicksLoadingStep(activity: SharedChannelPlayActivity) {
    activity.controller.onShowLoading(0)
}
