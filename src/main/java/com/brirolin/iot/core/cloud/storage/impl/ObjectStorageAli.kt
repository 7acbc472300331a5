/*
 * Downloads objects either through the Alibaba OSS SDK or by a plain HTTP GET against the token's
 * endpoint, and reports the results to an Observer. A bucket name ending in "-cdn" selects the
 * HTTP GET. configure picks the mode: it creates an OSSClient only in SDK mode and leaves
 * ossClient null otherwise, and download branches on that null. Each download runs asynchronously,
 * and the latest OSS task and HTTP call are kept so destroy can cancel them. CDN results are
 * posted to the main thread, while OSS callbacks call the observer directly.
 */
package com.brirolin.iot.core.cloud.storage.impl

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.brirolin.base.toolkit.toByteArray
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.camera.base.tookit.ConsoleEvents
import com.brirolin.iot.core.cloud.storage.ObjectStorage
import com.brirolin.iot.core.cloud.storage.Observer
import com.brirolin.iot.core.cloud.storage.StorageAccessToken
import com.tg.appcommon.android.TGLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class ObjectStorageAli : ObjectStorage {

    companion object {
        private const val TAG = "ObjectStorageService__ObjectStorageAli_"
    }

    private var destroyed = false
    private var ossClient: OSSClient? = null
    private var observer: Observer? = null
    /**
     * Kept for the CDN path, which reads endPoint from it at download time.
     */
    private var accessToken: StorageAccessToken? = null
    private var bucket: String = ""
    /**
     * Only the most recent task and call are held. Each new download replaces the reference, so
     * destroy cancels just the last one.
     */
    private var asyncTask: OSSAsyncTask<*>? = null
    private var cdnCall: Call? = null
    /**
     * Main-looper handler used to deliver CDN results, because OkHttp invokes its callbacks on a
     * background thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun configure(
        context: Context,
        accessToken: StorageAccessToken,
        observer: Observer
    ) {
        TGLog.i(TAG, "[configure] ...")
        // A bucket of "photos-cdn" selects CDN mode, while "photos" or a null bucket selects the
        // OSS SDK.
        val isCdnDownload = accessToken.bucket?.endsWith("-cdn") == true
        runCatching {
            if (isCdnDownload) {
                // CDN 下载模式，endpoint 可能为空，不创建 OSSClient
                TGLog.i(TAG, "[configure] StorageAccessToken is empty, will use CDN download")
                ossClient = null
                ConsoleEvents.enqueue(
                    ConsoleEvents.Level.NOTICE,
                    "",
                    "oss-cdn-download",
                    "StorageAccessToken is empty, will use CDN download"
                )
            } else {
                // 正常 OSS SDK 下载模式
                val credentialProvider = object : OSSFederationCredentialProvider() {
                    // Returns the token's fixed keys on every call, with Long.MAX_VALUE passed as
                    // the expiration.
                    override fun getFederationToken(): OSSFederationToken {
                        return OSSFederationToken(
                            accessToken.accessKeyId,
                            accessToken.accessKeySecret,
                            accessToken.securityToken,
                            Long.MAX_VALUE
                        )
                    }
                }
                // Sets 30-second connect and socket timeouts, at most 5 parallel requests and one
                // retry per failed request.
                ClientConfiguration().apply {
                    connectionTimeout = 30 * 1000
                    socketTimeout = 30 * 1000
                    maxConcurrentRequest = 5
                    maxErrorRetry = 1
                }.let {
                    OSSClient(context, accessToken.endPoint,
                        credentialProvider, it)
                }.also {
                    ossClient = it
                }
            }
            // Runs in both modes; a null bucket becomes the empty string.
            this.bucket = accessToken.bucket ?: ""
            this.accessToken = accessToken
            // onConfiguredSuccess runs inside runCatching, so an exception thrown by the observer
            // itself is also reported through onConfiguredFailure. The observer field is assigned
            // only after it returns.
            observer.onConfiguredSuccess()
            this.observer = observer
            TGLog.i(TAG, "[configure] done.")
        }.onFailure {
            observer.onConfiguredFailure(
                0xffff_ffff.toInt(),
                "Failed create internal service: $it"
            )
        }
    }

    override fun destroy() {
        TGLog.i(TAG, "[destroy] ")
        destroyed = true
        // Cancels pending work and drops the client. Because download checks destroyed first, a
        // later call does not fall into the CDN branch even though ossClient is now null.
        asyncTask?.cancel()
        cdnCall?.cancel()
        ossClient = null
    }

    override fun download(
        filePath: String,
        playbackTimeMs: Long
    ) {
        if (destroyed) {
            TGLog.i(TAG, "[download] destroyed.")
            return
        }

        TGLog.i(TAG, "[download] $filePath ...")

        // A null client here means configure chose CDN mode.
        if (ossClient == null) {
            TGLog.i(TAG, "[download] using CDN download")
            val endPoint = accessToken?.endPoint
            if (endPoint.isNullOrEmpty()) {
                TGLog.e(TAG, "[downloadFromCdn] endPoint is empty")
                observer?.onDownloadFailure(
                    0xffff_ffff.toInt(),
                    "CDN endPoint is empty",
                    playbackTimeMs
                )
                return
            }
            // Trailing slashes of the endpoint are trimmed before joining: endpoint "host/media//"
            // with path "cam/1.ts" gives "host/media/cam/1.ts". A leading slash in filePath is
            // kept.
            val cdnUrl = "${endPoint.trimEnd('/')}/$filePath"
            val request = Request.Builder().url(cdnUrl).build()
            TGLog.i(TAG, "[downloadFromCdn] $cdnUrl ... ")
            val call = CoreHttpClient.getOkHttpClient().newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Posts through a new main-looper handler, which delivers on the same thread
                    // as mainHandler.
                    Handler(Looper.getMainLooper()).post {
                        observer?.onDownloadFailure(
                            0xffff_ffff.toInt(),
                            "CDN download failed: ${e.message}",
                            playbackTimeMs
                        )
                    }
                    TGLog.e(TAG, "[downloadFromCdn] failed: ${e.message}")
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        if (response.isSuccessful) {
                            // The body is read fully on OkHttp's thread before posting, so only
                            // the finished byte array crosses to the main thread. A null body is
                            // reported as "Response body is empty".
                            val bytes = response.body?.byteStream()?.toByteArray()
                            mainHandler.post {
                                bytes?.let {
                                    observer?.onDownloadSuccess(it, playbackTimeMs)
                                    TGLog.i(TAG, "[downloadFromCdn] success, size: ${it.size}")
                                } ?: run {
                                    observer?.onDownloadFailure(
                                        0xffff_ffff.toInt(),
                                        "Response body is empty",
                                        playbackTimeMs
                                    )
                                    TGLog.e(TAG, "[downloadFromCdn] Response body is empty")
                                }
                            }
                        } else {
                            // Responses outside the 2xx range pass their HTTP status, for example
                            // 404, as the error code.
                            mainHandler.post {
                                observer?.onDownloadFailure(
                                    response.code,
                                    "HTTP error: ${response.code}, ${response.message}",
                                    playbackTimeMs
                                )
                            }
                            TGLog.e(
                                TAG,
                                "[downloadFromCdn] HTTP error: ${response.code}, ${response.message}"
                            )
                        }
                    } catch (e: Exception) {
                        mainHandler.post {
                            observer?.onDownloadFailure(
                                0xffff_ffff.toInt(),
                                "CDN download error: ${e.message}",
                                playbackTimeMs
                            )
                        }
                        TGLog.e(TAG, "[downloadFromCdn] error: ${e.message}")
                    }
                }
            })
            // Stored after enqueue so destroy can cancel the call, which may already be running.
            cdnCall = call
            return
        }

        // ossClient was checked for null above, so this SDK path runs only when configure built a
        // client.
        ossClient!!.asyncGetObject(
            GetObjectRequest(bucket, filePath),
            object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
                override fun onSuccess(request: GetObjectRequest, result: GetObjectResult?) {
                    // The object stream is read fully inside the callback, and the return leaves
                    // onSuccess. A null result, null stream, null bytes or missing observer all
                    // fall through to the empty-result failure.
                    result?.objectContent?.let { content ->
                        val bytes = content.toByteArray()
                        val currentObserver = observer
                        if (bytes != null && currentObserver != null) {
                            currentObserver.onDownloadSuccess(bytes, playbackTimeMs)
                            return
                        }
                    }
                    TGLog.i(TAG, "[download]     |____ failed: result empty.")
                    observer?.onDownloadFailure(
                        0xffff_ffff.toInt(),
                        "failed: result empty",
                        playbackTimeMs
                    )
                }

                override fun onFailure(
                    request: GetObjectRequest,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    TGLog.i(TAG, "[download]  failed ...")
                    // Client and service exceptions are reported independently. If both are
                    // present the observer gets two failures: client errors with -1000 and service
                    // errors with the HTTP status code. If neither is present, only the log line
                    // is written.
                    clientException?.let {
                        TGLog.i(TAG, "[download]     |____ failed(clientException): $it.")
                        observer?.onDownloadFailure(
                            -1000,
                            it.message ?: "",
                            playbackTimeMs
                        )
                    }
                    serviceException?.let {
                        TGLog.i(TAG, "[download]     |____ failed(serviceException): $it.")
                        observer?.onDownloadFailure(
                            it.statusCode,
                            it.message ?: "",
                            playbackTimeMs
                        )
                    }
                }
            }
        ).also {
            // Kept so destroy can cancel the pending request.
            asyncTask = it
        }
    }
}
