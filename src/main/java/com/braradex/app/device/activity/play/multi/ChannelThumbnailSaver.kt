/*
 * Captures one channel's frame from the shared player view, saves it as a JPEG and stores its
 * path, then resumes a suspended coroutine with success. The continuation resumes inside the
 * capture callback, after the file and preference are written.
 */
package com.braradex.app.device.activity.play.multi

import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.common.ktx.createThumbnailPath
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.result.LatteResult
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

private class ChannelThumbnailSaver(
    private val activity: SharedChannelPlayActivity,
    private val index: Int
) : Function1<CancellableContinuation<LatteResult<*>>, Unit> {
    override fun invoke(con: CancellableContinuation<LatteResult<*>>) {
        activity.binding.playerView.screenshotThumbnail(index) {
            if (it == null) {
                LogUtils.e("[$index]截屏失败")
                return@screenshotThumbnail
            }
            // deviceId must be set here, because the !! throws otherwise.
            val path = activity.createThumbnailPath(activity.deviceId!!)
            LogUtils.e("save channel $index Thumbnail path:: $path")
            ImageUtils.save(it, File(path), Bitmap.CompressFormat.JPEG, true)
            // The key is the device id plus the index, so device abc and index 2 give abc_2.
            AccountPreference.saveThumbnailPath(activity.deviceId + "_" + index, path)
            con.resume(LatteResult.SuccessNone)
        }
    }
}
