package com.brirolin.core.media.source.impl.cloud.gif

import java.io.File

/**
 * Receives exactly one outcome per GIF build.
 */
interface GifCallback {
    /**
     * GIF制作成功后的回调方法。
     * @param gifFile 制作好的GIF文件
     */
    fun onSuccess(gifFile: File)

    /**
     * GIF制作失败后的回调方法。
     * @param e 出现错误时的异常信息
     */
    fun onError(e: Exception)
}
