/*
 * Handles each sleep-time update result by hiding loading for every result and showing a short
 * toast with the message only for errors.
 */
package com.braradex.app.device.activity.settings

import com.blankj.utilcode.util.ToastUtils
import com.braradex.core.data.result.LatteResult

/**
 * 休眠时间错误处理
 */
class SleepTimeResultHandler(private val activity: CameraSettingActivity) : (LatteResult<*>) -> Unit {
    override fun invoke(result: LatteResult<*>) {
        activity.hideLoading()
        (result as? LatteResult.Error)?.let {
            ToastUtils.showShort(it.message)
        }
    }
}
