/*
 * Closes the play activity whenever a player event arrives, whatever its integer value.
 */
package com.braradex.app.device.activity.play

internal suspend fun CameraPlayActivity.finishOnPlayerEvent(it: Int) {
    finish()
}
