/*
 * On selection, switches the activity's player to the chosen resolution. The list index is not
 * used.
 */
package com.braradex.app.device.activity.play.call

import com.brirolin.core.media.source.impl.live.LiveResolutions

private class VideoCallPlayActivityQualitySelectListener(private var activity: VideoCallPlayActivity) :
  (LiveResolutions, Int) -> Unit {
  override fun invoke(
    item: LiveResolutions,
    index: Int
  ) {
    activity.binding.videoCallPlayer.switchVideoResolution(0, item)
  }
}
