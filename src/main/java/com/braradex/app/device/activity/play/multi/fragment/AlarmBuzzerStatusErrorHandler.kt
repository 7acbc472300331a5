/*
 * Reacts to a Boolean LatteResult by showing a short control-failed toast when it is an Error; any
 * other result is ignored.
 */
package com.braradex.app.device.activity.play.multi.fragment

import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.core.data.result.LatteResult

internal object AlarmBuzzerStatusErrorHandler : (LatteResult<Boolean>) -> Unit {
    override fun invoke(it: LatteResult<Boolean>) {
        if (it is LatteResult.Error) {
            ToastUtils.showShort(R.string.control_failed)
        }
    }
}
