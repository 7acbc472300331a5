/*
 * Shows the player view's loading state, then calls onPlayModelActiveChange if that listener is
 * set.
 */
package com.braradex.app.device.activity.play

class ShowLoadingAction(private val activity: CameraPlayActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.playerView.showLoading()
        activity.binding.playerView.onPlayModelActiveChange?.invoke()
    }

}
