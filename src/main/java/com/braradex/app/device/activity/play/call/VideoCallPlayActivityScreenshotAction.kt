/*
 * Asks the activity's player for a screenshot, reading its binding on each call.
 */
package com.braradex.app.device.activity.play.call

private class VideoCallPlayActivityScreenshotAction(private var activity: VideoCallPlayActivity) : () -> Unit {
  override fun invoke() {
    activity.binding.videoCallPlayer.screenshot()
  }
}
