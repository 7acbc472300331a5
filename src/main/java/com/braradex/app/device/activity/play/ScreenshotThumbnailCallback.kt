/*
 * Finishes a thumbnail request. It saves the captured bitmap as a JPEG at a new thumbnail path and
 * resumes the waiting continuation with Success(path). If no bitmap arrived, it resumes with
 * Error(-99, "image error") instead.
 */
package com.braradex.app.device.activity.play

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.common.ktx.createThumbnailPath
import com.braradex.core.data.result.LatteResult
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ScreenshotThumbnailCallback(private val continuation: CancellableContinuation<LatteResult<String?>>,private val activity: CameraPlayActivity) : (Bitmap?) -> Unit{
    override fun invoke(bitmap: Bitmap?) {
        // A null bitmap resumes with the error and returns early, so the continuation is resumed
        // just once.
        if (null == bitmap) {
            continuation.resume<LatteResult<String?>>(LatteResult.Error(-99,"image error"))
            return
        }
        // The current time in milliseconds names the file, so each capture gets its own path
        // unless two land in the same millisecond.
        val path = activity.createThumbnailPath("${System.currentTimeMillis()}")
        LogUtils.e("save Thumbnail path:: $path")
        // The true argument tells ImageUtils to recycle the bitmap after saving, so the bitmap
        // must not be used after this call.
        ImageUtils.save(bitmap, File(path), Bitmap.CompressFormat.JPEG, true)
        continuation.resume<LatteResult<String?>>(LatteResult.Success(path))
    }
}
