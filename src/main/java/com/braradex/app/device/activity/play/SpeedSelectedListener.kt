/*
 * Applies a chosen playback speed to the player view, then updates the activity's speed label to
 * match.
 */
package com.braradex.app.device.activity.play

import com.brirolin.core.media.source.impl.Speed

internal class SpeedSelectedListener(private val activity: CameraPlayActivity) :
    (Speed, Int) -> Unit {
    override fun invoke(item: Speed, index: Int) {
        activity.binding.playerView.setSpeed(item)
        activity.updateSpeedText(item)
    }
}
