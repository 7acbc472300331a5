package com.braradex.app.device.activity.settings

import com.airbnb.mvrx.withState
import com.alibaba.android.arouter.launcher.ARouter
import com.braradex.app.device.manager.ConnectStatusBuilder
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.app.device.vm.DeviceSettingsActions

/**
 * Connection status of the reboot screen: a connect that succeeds while the camera is rebooting
 * means it is back up, so the reboot counts as done; otherwise the device's properties are read,
 * and its answer offers the reboot button (initLoading).
 */
internal fun connectStatusListener(
    activity: DeviceRebootActivity,
    proxy: DeviceFacadeProxy
): ConnectStatusBuilder.() -> Unit = {
    connected {
        if (withState(activity.vm) { it.rebooting }) {
            activity.vm.handle(DeviceSettingsActions.RebootSuccessAction)
        } else {
            activity.vm.handle(DeviceSettingsActions.PropertiesQueryAction(activity.deviceId))
        }
    }
}

/** Reboot button: asks the camera to restart once a device facade is at hand. */
internal fun rebootFacadeCallback(activity: DeviceRebootActivity): (DeviceFacadeProxy) -> Unit = {
    activity.vm.handle(DeviceSettingsActions.RebootAction(activity.deviceId))
}

/** Recording settings of the older settings screen. */
internal fun DeviceSettingsActivity.openVideo() {
    ARouter.getInstance().build("/device/settings_record")
        .withString("deviceId", deviceId)
        .navigation()
}
