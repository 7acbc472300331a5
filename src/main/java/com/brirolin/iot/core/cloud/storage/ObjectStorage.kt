package com.brirolin.iot.core.cloud.storage

import android.content.Context

/**
 * A cloud object store (Aliyun OSS, AWS S3 and compatible) that downloads files of one bucket.
 */
interface ObjectStorage {

    fun configure(context: Context, accessToken: StorageAccessToken, observer: Observer)

    fun download(filePath: String, playbackTimeMs: Long)

    fun destroy()
}
