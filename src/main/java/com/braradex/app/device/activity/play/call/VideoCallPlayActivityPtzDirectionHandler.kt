/*
 * Forwards each direction to the activity's ptzInstruction as it is at call time, and does nothing
 * while that is null.
 */
package com.braradex.app.device.activity.play.call

import com.brirolin.core.universal.instructions.PtzInstruction

private class VideoCallPlayActivityPtzDirectionHandler(private var activity: VideoCallPlayActivity) :
  (PtzInstruction.Direction) -> Unit {
  override fun invoke(direction: PtzInstruction.Direction) {
    activity.ptzInstruction?.move(direction, 0) { }
  }
}
