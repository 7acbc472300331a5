/*
 * Reacts to a device state and does nothing unless the state is a success. For the owner it routes
 * to the share screen with the device id and name. For anyone else it shows a confirm dialog whose
 * remove action calls quitShare on the fragment.
 */
package com.braradex.app.device.activity.play.multi.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.braradex.app.device.R
import com.braradex.app.device.vm.DeviceState

private class ActionShareCallback(
    private val deviceId: String,
    private val owner: ActionChannelFragment,
) : (DeviceState) -> Unit {
    override fun invoke(state: DeviceState) {
        if (state is DeviceState.Success) {
            if (state.device.isOwner) {
                ARouter.getInstance().build("/device/share")
                    .withString("deviceId", deviceId)
                    .withString("deviceName", state.device.name)
                    .navigation()
            } else {
                // The title is empty, and the cancel button has no handler, so cancelling only
                // closes the dialog.
                owner.xPopup.asConfirm(
                    "",
                    owner.getString(R.string.settings_exit_share_confirm),
                    owner.getString(R.string.action_cancel),
                    owner.getString(R.string.action_remove),
                    { owner.quitShare(deviceId) }, null,
                    false
                ).show()
            }
        }
    }
}
