package com.brirolin.core.media.source.impl.cloud.gif

import android.content.Context
import android.util.LruCache
import com.jakewharton.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException

class GifCacheManager(
    private val context: Context,
) {
    // 1. 内存缓存配置 (使用Runtime.getRuntime().maxMemory()来获取最大内存，默认缓存10分之一的内存)
    private val memoryCacheSize = (Runtime.getRuntime().maxMemory() / 10).toInt()
    private val memoryCache = LruCache<String, File>(memoryCacheSize)

    // 2. 磁盘缓存配置 (DiskLruCache)
    private val maxDiskCacheSize = 100 * 1024 * 1024L  // 最大100MB磁盘空间
    private val diskCache: DiskLruCache by lazy {
        val cacheDir = context.externalCacheDir?.resolve("gif_cache") ?: context.cacheDir.resolve("gif_cache")
        // App version 1 and one value per entry; index 0 holds the copied GIF bytes.
        DiskLruCache.open(cacheDir, 1, 1, maxDiskCacheSize)
    }

    val diskCachePath: String
        get() = diskCache.directory.absolutePath

    /**
     * 清除所有缓存，包括内存缓存和磁盘缓存
     */
    fun clear() {
        // 清除内存缓存
        memoryCache.evictAll()

        // 清除磁盘缓存
        try {
            // A zero size limit evicts every entry while the lazily opened instance stays usable.
            diskCache.setMaxSize(0)
            try {
                diskCache.flush()
            } finally {
                diskCache.setMaxSize(maxDiskCacheSize)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 根据键从缓存中获取GIF文件
     *
     * @param key 缓存的键
     * @return 如果缓存命中，返回GIF文件，否则返回null
     */
    fun get(key: String): File? {

        // 1. 尝试从内存缓存中获取
        val memoryFile = memoryCache.get(key)
        if (memoryFile != null) {
            return memoryFile
        }

        // 2. 如果内存缓存未命中，从磁盘缓存中获取
        return try {
            // Reached only on a memory miss; a disk hit is not promoted back into memoryCache.
            val snapshot = diskCache.get(key)

            snapshot?.use {
                // Value 0 holds the raw GIF bytes in the entry's clean file, named "<key>.0".
                val file = File(diskCachePath, "$key.0")


                file
            }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * 将GIF文件缓存到内存和磁盘
     *
     * @param key 缓存的键
     * @param gifFile 要缓存的GIF文件
     */
    fun put(
        key: String,
        gifFile: File,
    ) {

        // 1. 缓存到内存
        memoryCache.put(key, gifFile)

        // 2. 缓存到磁盘
        try {
            // edit() returns null while another edit on the same key is open; skip the disk write then.
            val editor = diskCache.edit(key) ?: return
            try {
                editor.newOutputStream(0).use { outputStream ->
                    // 将GIF文件复制到磁盘缓存中
                    gifFile.inputStream().use { input ->
                        input.copyTo(outputStream)
                    }
                }
                editor.commit()
            } catch (e: IOException) {
                editor.abort()
                throw e
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


}
