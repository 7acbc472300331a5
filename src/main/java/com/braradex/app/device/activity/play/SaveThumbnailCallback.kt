/*
 * Completes a suspended coroutine with the result of a thumbnail capture. When a bitmap arrives,
 * it writes a JPEG to the device's thumbnail path, records that path in account preferences and
 * resumes with true. When the bitmap is null, it resumes with false.
 */
package com.braradex.app.device.activity.play

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.common.ktx.createThumbnailPath
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.result.LatteResult
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class SaveThumbnailCallback(
    private val activity: CameraPlayActivity,
    private val continuation: CancellableContinuation<LatteResult<Boolean>>
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        // A null bitmap resumes with a false result, so nothing is saved.
        if (bitmap == null) {
            continuation.resume(LatteResult.Success(false))
            return
        }
        // The device id must be set; otherwise the assertion throws before the continuation
        // resumes, and the waiting caller stays suspended.
        val path = activity.createThumbnailPath(activity.deviceId!!)
        LogUtils.e("save Thumbnail path:: $path")
        // The final true tells ImageUtils to recycle the bitmap after saving, so the bitmap must
        // not be used again afterwards.
        ImageUtils.save(bitmap, File(path), Bitmap.CompressFormat.JPEG, true)
        AccountPreference.saveThumbnailPath(activity.deviceId!!, path)
        // A continuation can only be resumed once, so each instance of this callback serves a
        // single capture.
        continuation.resume(LatteResult.Success(true))
    }
}
