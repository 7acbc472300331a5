/*
 * Runs the stored block only when every requested permission is granted; a denial marked as
 * permanent sends the user to the system permission page for the stored permission.
 */
package com.braradex.app.device.activity.play

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * 录音权限申请回调
 */
class AudioPermissionCallback(private val block : () -> Unit ,private val activity: CameraPlayActivity,private val permission : String): OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        if (all) {
            block.invoke()
        }
    }

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        super.onDenied(permissions, never)
        // When never is true, asking again cannot show a prompt, so the settings page is the only
        // way left.
        if (never) {
            XXPermissions.startPermissionActivity(activity, *arrayOf(permission))
        }
    }
}
