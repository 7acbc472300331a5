/*
 * Captures a thumbnail of the channel given by index from the activity's player view. It saves the
 * image as a JPEG under the device's thumbnail path, records that path under the key
 * deviceId_index, then resumes the waiting coroutine.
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
internal class IndexedThumbnailCaptureAction(
    private val activity: SharedChannelPlayActivity,
    private val index: Int,
) : (CancellableContinuation<LatteResult<Unit>>) -> Unit {
    override fun invoke(continuation: CancellableContinuation<LatteResult<Unit>>) {
        activity.binding.playerView.screenshotThumbnail(
            index,
            { thumbnail ->
                if (null == thumbnail) {
                    LogUtils.e("[$index]截屏失败")
                    // A failed capture still resumes with success, so the suspended caller is not
                    // left waiting, but nothing is saved.
                    continuation.resumeWith(Result.success(LatteResult.SuccessNone))
                    return@screenshotThumbnail
                }
                val path = activity.run {
                    // deviceId must be set before this action runs, or the non-null assertion
                    // throws.
                    createThumbnailPath(deviceId!!)
                }
                LogUtils.e("save channel $index Thumbnail path:: $path")
                ImageUtils.save(thumbnail, File(path), Bitmap.CompressFormat.JPEG, true)
                // For deviceId dev1 and index 2, the key is dev1_2.
                AccountPreference.saveThumbnailPath(
                    "${activity.deviceId}_$index",
                    path
                )
                continuation.resumeWith(Result.success(LatteResult.SuccessNone))
            }
        )
    }
}
