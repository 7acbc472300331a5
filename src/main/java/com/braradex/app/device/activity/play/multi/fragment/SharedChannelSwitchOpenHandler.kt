/*
 * Posts a SharedChannelDeviceSwitchOpenEvent only when isSuccess holds for the result, and does
 * nothing otherwise. The Boolean payload itself is never read here.
 */
package com.braradex.app.device.activity.play.multi.fragment

import com.braradex.app.device.event.SharedChannelDeviceSwitchOpenEvent
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess

private object SharedChannelSwitchOpenHandler : (LatteResult<Boolean>) -> Unit {
    override fun invoke(result: LatteResult<Boolean>) {
        if (result.isSuccess) {
            SharedChannelDeviceSwitchOpenEvent.postEvent()
        }
    }
}
