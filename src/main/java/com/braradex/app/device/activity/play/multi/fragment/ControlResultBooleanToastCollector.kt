/*
 * Collects Boolean control results and shows a short control-failed toast for each error. It
 * ignores every other result, including a success that holds false.
 */
package com.braradex.app.device.activity.play.multi.fragment

import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.flow.FlowCollector

private object ControlResultBooleanToastCollector : FlowCollector<LatteResult<Boolean>> {
    override suspend fun emit(value: LatteResult<Boolean>) {
        if (value is LatteResult.Error) {
            ToastUtils.showShort(R.string.control_failed)
        }
    }
}
