/*
 * Requests a thumbnail from the player view as a suspending call. The continuation goes to
 * ScreenshotThumbnailCallback, which resumes it with the saved file path or an error.
 */
package com.braradex.app.device.activity.play

import com.braradex.core.data.result.LatteResult
import kotlinx.coroutines.CancellableContinuation

class PresetScreenshotRequest(private val activity: CameraPlayActivity): (CancellableContinuation<LatteResult<String?>>) -> Unit {
    override fun invoke(cont: CancellableContinuation<LatteResult<String?>>) {
        activity.binding.playerView.screenshotThumbnail(ScreenshotThumbnailCallback(cont,activity))
    }

}
