/*
 * Takes no action when access is granted. When the user has denied it for good, it opens the
 * settings page for the stored permission through XXPermissions.
 */
package com.braradex.app.device.activity.play.call

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

private class VideoCallPlayActivityAudioPermissionCallback(
  private var requestCall: Boolean,
  private var activity: VideoCallPlayActivity,
  private var permission: String
) : OnPermissionCallback {

  override fun onGranted(permissions: MutableList<String>, all: Boolean) {
  }

  override fun onDenied(permissions: MutableList<String>, never: Boolean) {
    super.onDenied(permissions, never)
    if (never) {
      XXPermissions.startPermissionActivity(activity, permission)
    }
  }
}
