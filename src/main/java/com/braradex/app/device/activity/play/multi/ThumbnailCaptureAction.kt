/*
 * Captures a thumbnail of the camera that getPtzCameraIndex reports and saves it as a JPEG. It
 * records the path under the bare deviceId and under deviceId_index, so both keys point to the
 * same file, then resumes the waiting coroutine.
 */
package com.braradex.app.device.activity.play.multi

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.common.ktx.createThumbnailPath
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.result.LatteResult
import java.io.File
import kotlinx.coroutines.CancellableContinuation

/**
 * 生成截屏行为
 */
internal class ThumbnailCaptureAction(
    private val activity: SharedChannelPlayActivity,
) : (CancellableContinuation<LatteResult<Unit>>) -> Unit {
    override fun invoke(continuation: CancellableContinuation<LatteResult<Unit>>) {
        activity.binding.playerView.screenshotThumbnail(
            activity.binding.playerView.getPtzCameraIndex(),
            { thumbnail ->
                if (null == thumbnail) {
                    LogUtils.e("截屏失败")
                    // A failed capture still resumes with success, so the suspended caller
                    // continues, and no path is stored.
                    continuation.resumeWith(Result.success(LatteResult.SuccessNone))
                    return@screenshotThumbnail
                }
                val path = activity.run {
                    createThumbnailPath(deviceId!!)
                }
                LogUtils.e("save channel ${activity.binding.playerView.getPtzCameraIndex()} Thumbnail path:: $path")
                // The save result is only logged, so both path keys are recorded even when saving
                // returns false.
                val result = ImageUtils.save(thumbnail, File(path), Bitmap.CompressFormat.JPEG, true)
                LogUtils.e("saveThumbnail", "save result = $result" + ", path = $path")
                // The path is stored twice. With deviceId dev1 and camera index 1, the keys are
                // dev1 and dev1_1.
                AccountPreference.saveThumbnailPath(activity.deviceId!!, path)

                // 多路
                AccountPreference.saveThumbnailPath(
                    "${activity.deviceId}_${activity.binding.playerView.getPtzCameraIndex()}",
                    path
                )
                continuation.resumeWith(Result.success(LatteResult.SuccessNone))
            }
        )
    }
}
