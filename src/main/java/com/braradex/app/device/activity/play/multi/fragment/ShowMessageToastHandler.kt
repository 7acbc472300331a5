/*
 * Shows a short toast with the event's message only for ShowMessageToast events whose code is 0.
 * Other codes and other event types are ignored.
 */
package com.braradex.app.device.activity.play.multi.fragment

import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.vm.DeviceControlEvents

private object ShowMessageToastHandler : (DeviceControlEvents) -> Unit {
    override fun invoke(it: DeviceControlEvents) {
        if (it is DeviceControlEvents.ShowMessageToast) {
            if (it.code == 0) {
                ToastUtils.showShort(it.message, *emptyArray<Any>())
            }
        }
    }
}
