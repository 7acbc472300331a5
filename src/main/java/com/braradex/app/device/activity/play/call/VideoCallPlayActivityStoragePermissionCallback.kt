/*
 * Runs the stored action only when every requested permission was granted. On a permanent denial
 * it opens the settings page for the stored permission through XXPermissions. Any other denial
 * gets only the default handling.
 */
package com.braradex.app.device.activity.play.call

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

private class VideoCallPlayActivityStoragePermissionCallback(
  private var action: () -> Unit,
  private var activity: VideoCallPlayActivity,
  private var permission: String
) : OnPermissionCallback {

  override fun onGranted(permissions: MutableList<String>, all: Boolean) {
    if (all) {
      action.invoke()
    }
  }

  override fun onDenied(permissions: MutableList<String>, never: Boolean) {
    super.onDenied(permissions, never)
    if (never) {
      XXPermissions.startPermissionActivity(activity, permission)
    }
  }
}
