package com.brirolin.core.media.source.impl.cloud.gif

import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource

interface GifBuilder {
    /**
     * Each setter returns the builder so calls can be chained before build.
     */
    fun dataSource(dataSource: CloudStorageMediaSource.DataSource): GifBuilder
    fun callback(callback: GifCallback): GifBuilder

    fun maxWidth(width: Int): GifBuilder
    fun maxHeight(height: Int): GifBuilder

    /**
     * keep one of every [delay] decoded frames in the gif
     */
    fun frameDelay(delay: Int): GifBuilder

    /**
     * frame delay handed to the gif encoder
     */
    fun gifDelay(delay: Int): GifBuilder

    fun deviceId(deviceId: String): GifBuilder
    /**
     * Path where the gif for the current settings is, or would be, cached.
     */
    fun getGifPath(): String
    /**
     * Delivers the gif through the callback, from cache or after a download.
     */
    fun build()
}
