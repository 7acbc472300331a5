/*
 * Collects GIF settings through chained calls and produces one output file for each distinct
 * combination of settings. build hashes the device id, start time, frame skip count, gifIntervalMs
 * and size bounds into a key. If cacheManager already has a file for that key, the callback gets
 * it at once on the calling thread. Otherwise a new CloudStorageGifDownloader writes to the cache
 * path for that key, and on success the file is stored in the cache before the user callback
 * receives it.
 */
package com.brirolin.core.media.source.impl.cloud.gif

import android.content.Context
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import com.tg.appcommon.android.TGLog
import java.io.File
import java.security.MessageDigest

class GifBuilderManager(private val context: Context, private val cacheManager: GifCacheManager = GifCacheManager(context)) : GifBuilder {
    private val TAG = "GifBuilderManager"
    private var selectedDataSource: CloudStorageMediaSource.DataSource? = null
    private var userCallback: GifCallback? = null
    /**
     * These stay 0 unless maxWidth or maxHeight is called, and 0 is then handed to the downloader
     * in place of its own 640x360 defaults.
     */
    private var maxWidthPx = 0
    private var maxHeightPx = 0
    /**
     * Passed to the downloader as its keep-one-in-N frame count, not as a time.
     */
    private var frameIntervalMs = 2
    private var gifIntervalMs = 500
    private var selectedDeviceId: String = ""
    private var downloader: CloudStorageGifDownloader? = null

    override fun dataSource(dataSource: CloudStorageMediaSource.DataSource): GifBuilder {
        selectedDataSource = dataSource
        return this
    }

    override fun callback(callback: GifCallback): GifBuilder {
        userCallback = callback
        return this
    }

    override fun maxWidth(width: Int): GifBuilder {
        maxWidthPx = width
        return this
    }

    override fun maxHeight(height: Int): GifBuilder {
        maxHeightPx = height
        return this
    }

    override fun frameDelay(delay: Int): GifBuilder {
        frameIntervalMs = delay
        return this
    }

    override fun gifDelay(delay: Int): GifBuilder {
        gifIntervalMs = delay
        return this
    }

    override fun deviceId(deviceId: String): GifBuilder {
        selectedDeviceId = deviceId
        return this
    }

    /**
     * gifDelay is part of the key, so builds differing only in gifDelay get separate cached
     * files.
     */
    private fun cacheKey() = generateCacheKey(
        uuid = selectedDeviceId,
        startTime = selectedDataSource?.startTime ?: 0L,
        frameDelay = frameIntervalMs,
        maxWidth = maxWidthPx,
        maxHeight = maxHeightPx
    )

    /**
     * Returns the same path that build writes to on a cache miss, so it can be read before the GIF
     * exists.
     */
    override fun getGifPath(): String {
        return "${cacheManager.diskCachePath}/${cacheKey()}"
    }

    override fun build() {
        TGLog.i(TAG, "[into ] start")
        val key = cacheKey()
        // A non-null file from the cache ends the build without a download.
        val gifFile = cacheManager.get(key)
        // 从缓存中获取
        if (gifFile != null) {
            TGLog.i(TAG, "[into ] Gif cached ")
            userCallback?.onSuccess(gifFile)
            return
        }

        TGLog.i(TAG, "[into ] Gif download... ")
        CloudStorageGifDownloader(context, selectedDeviceId).apply {
            // dataSource must be called before build, because a null selectedDataSource throws
            // here.
            setDataSource(selectedDataSource!!)
            frameDelay = this@GifBuilderManager.frameIntervalMs
            gifDelay = this@GifBuilderManager.gifIntervalMs
            maxWidth = this@GifBuilderManager.maxWidthPx
            maxHeight = this@GifBuilderManager.maxHeightPx
            val gifPath = "${cacheManager.diskCachePath}/${key}"
            // This wrapper runs on the downloader's main-thread handler; errors are passed on
            // without touching the cache.
            createGif(gifPath, object : GifCallback {
                override fun onSuccess(gifFile: File) {
                    cacheManager.put(key, gifFile)
                    userCallback?.onSuccess(gifFile)
                }

                override fun onError(e: Exception) {
                    userCallback?.onError(e)
                }
            })
        }

    }

    /**
     * A 16-byte MD5 digest written as two lowercase hex digits per byte gives 32 characters.
     */
    private fun String.md5Native() = MessageDigest.getInstance("MD5")
        .digest(toByteArray())
        .joinToString("") { "%02x".format(it) }

    private fun generateCacheKey(
        uuid: String,
        startTime: Long,
        frameDelay: Int,
        maxWidth: Int,
        maxHeight: Int
    ): String {
        // For device "a", start 1000, frameDelay 2, gifDelay 500 and 640x360 this is
        // "a_1000_2_500_640x360" before hashing.
        val combined = "$uuid" +
                "_${startTime}" +
                "_$frameDelay" +
                "_$gifIntervalMs" +
                "_${maxWidth}x$maxHeight"

        // The key is the 32-character hash plus the _gif suffix, 36 characters in all.
        return (combined.md5Native() + "_gif").also {
            TGLog.d(TAG, "[generateCacheKey] $it")
        }
    }
}
