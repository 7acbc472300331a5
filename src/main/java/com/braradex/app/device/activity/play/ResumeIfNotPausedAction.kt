/*
 * Resumes the player view only while the activity's isOnPause flag is false. Otherwise it does
 * nothing.
 */
package com.braradex.app.device.activity.play

class ResumeIfNotPausedAction(private val activity: CameraPlayActivity) : () -> Unit {
    override fun invoke() {
        if (!activity.isOnPause) {
            activity.binding.playerView.onResume()
        }
    }

}
