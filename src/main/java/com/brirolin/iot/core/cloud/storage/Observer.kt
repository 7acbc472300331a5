package com.brirolin.iot.core.cloud.storage

/**
 * Events of an [ObjectStorage]: configuration, then each download, identified by the playback
 * time it was asked for.
 */
interface Observer {
    fun onConfiguredSuccess()

    fun onConfiguredFailure(code: Int, message: String)

    fun onDownloadStart(time: Long)

    fun onDownloadSuccess(data: ByteArray, time: Long)

    fun onDownloadFailure(code: Int, message: String, time: Long)
}
