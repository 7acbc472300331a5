/*
 * Shows a short control-failed toast for each error result and ignores all others. The star
 * projection lets it collect result flows of any payload type.
 */
package com.braradex.app.device.activity.play.multi.fragment

import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.flow.FlowCollector

private object ControlResultToastCollector : FlowCollector<LatteResult<*>> {
    override suspend fun emit(value: LatteResult<*>) {
        if (value is LatteResult.Error) {
            ToastUtils.showShort(R.string.control_failed)
        }
    }
}
