/*
 * Reacts to an XXPermissions microphone request for the shared-channel play screen. A full grant
 * may call block, and a permanent denial opens the permission settings page.
 */
package com.braradex.app.device.activity.play.multi

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * 麦克风权限请求回调
 */
class AudioPermissionCallback(
    private val requestCall: Boolean,
    private val block: (Boolean) -> Unit,
    private val activity: SharedChannelPlayActivity,
    private val permission: String,
) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        // Partial grants do nothing, and so does any grant when requestCall is false. This class
        // never calls block with false.
        if (allGranted && requestCall) {
            block(true)
        }
    }

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        super.onDenied(permissions, doNotAskAgain)
        if (doNotAskAgain) {
            XXPermissions.startPermissionActivity(activity, permission)
        }
    }
}
