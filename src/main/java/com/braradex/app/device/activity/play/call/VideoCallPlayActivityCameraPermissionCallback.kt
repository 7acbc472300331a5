/*
 * Runs the stored action only when every requested permission was granted. A null action or a
 * denial gets only the default handling.
 */
package com.braradex.app.device.activity.play.call

import com.hjq.permissions.OnPermissionCallback

private class VideoCallPlayActivityCameraPermissionCallback(private var action: (() -> Unit)?) : OnPermissionCallback {

  override fun onGranted(permissions: MutableList<String>, all: Boolean) {
    if (all) {
      action?.invoke()
    }
  }

  override fun onDenied(permissions: MutableList<String>, never: Boolean) {
    super.onDenied(permissions, never)
  }
}
