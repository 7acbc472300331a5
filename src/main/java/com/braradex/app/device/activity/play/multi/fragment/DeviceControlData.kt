/*
 * Property reference to DeviceControlState.data. get casts its receiver, so any receiver that is
 * not a DeviceControlState throws ClassCastException.
 */
package com.braradex.app.device.activity.play.multi.fragment

import com.braradex.app.device.vm.DeviceControlState

import kotlin.jvm.internal.PropertyReference1Impl

private object DeviceControlData : PropertyReference1Impl(DeviceControlState::class.java, "data", "getData()Lcom/airbnb/mvrx/Async;", 0) {
    override fun get(receiver: Any?): Any {
        return (receiver as DeviceControlState).data
    }
}
