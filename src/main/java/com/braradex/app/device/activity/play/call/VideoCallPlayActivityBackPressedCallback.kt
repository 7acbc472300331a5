/*
 * Created enabled, with a handler that takes no action on back.
 */
package com.braradex.app.device.activity.play.call

import androidx.activity.OnBackPressedCallback

class VideoCallPlayActivityBackPressedCallback : OnBackPressedCallback(true) {

  override fun handleOnBackPressed() {
  }

}
