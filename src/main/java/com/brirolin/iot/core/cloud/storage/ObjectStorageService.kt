package com.brirolin.iot.core.cloud.storage

import android.content.Context
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.iot.core.cloud.storage.impl.ObjectStorageAWS
import com.brirolin.iot.core.cloud.storage.impl.ObjectStorageAli
import com.tg.appcommon.android.TGLog
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Cloud recording files of one device. On creation it asks the platform for the device's storage
 * credentials, then configures the matching [ObjectStorage] (S3 for "aws"/"ctyun"/"s3", Aliyun
 * OSS otherwise); [observer] gets the configuration and download events.
 *
 * A recording segment is the object `{ossId}/yyyy/MM/dd/HH/mm-ss.data`, the time written in the
 * device's time zone ([setTimeZone]).
 */
class ObjectStorageService(
    private val context: Context,
    private val deviceId: String,
    private val observer: Observer
) {
    companion object {
        private const val TAG = "ObjectStorageService_"
    }

    @Volatile
    private var storage: ObjectStorage? = null

    @Volatile
    private var configured = false

    @Volatile
    private var destroyed = false

    private var timeZone: TimeZone = TimeZone.getDefault()

    init {
        requireAccessToken()
    }

    private fun requireAccessToken() {
        Http.build()
            .path("v2/cloud/storage-token/$deviceId")
            .get { resp -> onAccessToken(resp) }
    }

    private fun onAccessToken(resp: HttpResponse) {
        if (destroyed) return
        val token = if (resp.isSuccess()) resp.parse(StorageAccessToken::class.java) else null
        if (token == null) {
            TGLog.i(TAG, "[$deviceId][requireAccessToken] failed: ${resp.code}, ${resp.message}")
            observer.onConfiguredFailure(resp.code ?: -1, resp.message ?: "no storage access token")
            return
        }
        val objectStorage: ObjectStorage = when (token.platform?.lowercase(Locale.US)) {
            "aws", "ctyun", "s3" -> ObjectStorageAWS()
            else -> ObjectStorageAli()
        }
        storage = objectStorage
        objectStorage.configure(context, token, object : Observer {
            override fun onConfiguredSuccess() {
                configured = true
                observer.onConfiguredSuccess()
            }

            override fun onConfiguredFailure(code: Int, message: String) {
                configured = false
                observer.onConfiguredFailure(code, message)
            }

            override fun onDownloadStart(time: Long) = observer.onDownloadStart(time)

            override fun onDownloadSuccess(data: ByteArray, time: Long) =
                observer.onDownloadSuccess(data, time)

            override fun onDownloadFailure(code: Int, message: String, time: Long) =
                observer.onDownloadFailure(code, message, time)
        })
    }

    fun setTimeZone(timeZone: TimeZone) {
        this.timeZone = timeZone
    }

    /**
     * Object key of the segment at [timeMs] under [ossId].
     */
    fun objectKey(ossId: String, timeMs: Long): String {
        val format = SimpleDateFormat("yyyy/MM/dd/HH/mm-ss", Locale.US)
        format.timeZone = timeZone
        return "${ossId.trimEnd('/')}/${format.format(timeMs)}.data"
    }

    /**
     * Starts the download of the segment at [timeMs]. Returns false while the storage is not
     * configured yet (the caller retries after [Observer.onConfiguredSuccess]).
     */
    fun enqueue(ossId: String, timeMs: Long): Boolean {
        val current = storage
        if (destroyed || !configured || current == null) return false
        val key = objectKey(ossId, timeMs)
        TGThreadPool.execute { current.download(key, timeMs) }
        return true
    }

    fun destroy() {
        destroyed = true
        configured = false
        storage?.destroy()
        storage = null
    }
}
