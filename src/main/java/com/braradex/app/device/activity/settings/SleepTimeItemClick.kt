/*
 * Sends the picked sleep time through the awake-time update flow, showing loading when it starts
 * and handling each result.
 */
package com.braradex.app.device.activity.settings

import kotlinx.coroutines.flow.onStart

/**
 * 休眠时间选择
 */
class SleepTimeItemClick(private val activity: CameraSettingActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val pair = activity.sleepAdapter.getItem(position) ?: return
        val time = pair.second
        // A null delegate skips everything, including the loading.
        activity.vm.deviceFacadeDelegate?.updateAwakeTimeFlow(time)
            ?.onStart(SleepTimeLoadingAction(activity))
            ?.let { activity.observeOnEach(it, SleepTimeResultHandler(activity)) }
    }
}
