/*
 * Callable action that restarts playback through the activity's cloudVM replay.
 */
package com.braradex.app.device.activity.play.multi

/**
 * 云回看领域重播
 */
internal class CloudReplayAction(
    private val activity: SharedChannelPlayActivity,
) : () -> Unit {
    override fun invoke() {
        activity.cloudVM.replay()
    }
}
