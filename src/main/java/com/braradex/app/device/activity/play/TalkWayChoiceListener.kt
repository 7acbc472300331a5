/*
 * Routes a talk-mode choice: position 0 starts talkback, and any other position starts a video
 * call.
 */
package com.braradex.app.device.activity.play

internal class TalkWayChoiceListener(
    private val activity: CameraPlayActivity
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        if (position == 0) {
            activity.checkAndTalkback()
        } else {
            activity.checkAndVideoCall()
        }
    }
}
