/*
 * Accepts a resolution and takes no action with it.
 */
package com.braradex.app.device.activity.play.call

import com.brirolin.core.media.source.impl.live.LiveResolutions

private object VideoCallPlayActivityResolutionListener : (LiveResolutions) -> Unit {
  override fun invoke(item: LiveResolutions) {
  }
}
