/*
 * onStart action that shows the activity's loading before the sleep-time update runs, and
 * SleepTimeResultHandler hides it.
 */
package com.braradex.app.device.activity.settings

import com.braradex.core.data.result.LatteResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 休眠时间更新开始时展示加载
 */
class SleepTimeLoadingAction(private val activity: CameraSettingActivity) :
    (suspend (FlowCollector<LatteResult<*>>) -> Unit) {
    /**
     * Emits nothing into the collector.
     */
    override suspend fun invoke(collector: FlowCollector<LatteResult<*>>) {
        activity.showLoading()
    }
}
