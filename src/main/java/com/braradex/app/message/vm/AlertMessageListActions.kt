package com.braradex.app.message.vm

import com.braradex.core.common.platform.LatteViewModelAction
import com.brirolin.core.device.manage.DeviceInfoBasic

sealed class AlertMessageListActions : LatteViewModelAction {
    /** A device announced new messages; it becomes the state's filter device. */
    data class UpdateFilterDeviceAction(val deviceInfoBasic: DeviceInfoBasic) : AlertMessageListActions()
}
