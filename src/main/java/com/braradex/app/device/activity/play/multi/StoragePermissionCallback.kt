/*
 * Handles the result of an XXPermissions storage request. A full grant calls action with true, and
 * a partial grant does nothing. A permanent denial opens the permission settings page for the
 * given permission.
 */
package com.braradex.app.device.activity.play.multi

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * 存储权限请求回调
 */
class StoragePermissionCallback(
    private val action: (Boolean) -> Unit,
    private val activity: SharedChannelPlayActivity,
    private val permission: String,
) : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        if (allGranted) {
            action(true)
        }
    }

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        super.onDenied(permissions, doNotAskAgain)
        if (doNotAskAgain) {
            XXPermissions.startPermissionActivity(activity, permission)
        }
    }
}
