/*
 * Runs the optional block after a thumbnail save attempt, whatever its outcome, then logs the
 * result.
 */
package com.braradex.app.device.activity.play

import com.blankj.utilcode.util.LogUtils

internal class ThumbnailResultListener(private val block: (() -> Unit)?) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        block?.invoke()
        LogUtils.e("save Thumbnail result:: $it")
    }
}
