/*
 * Downloads objects from an S3-compatible store through the AWS SDK and reports the results to an
 * Observer. configure must run first: it builds the AmazonS3Client from the token's session
 * credentials and stores the bucket, then keeps the observer. download reuses that client and
 * bucket for each blocking fetch. destroy only sets a flag, after which later downloads return
 * without any callback.
 */
package com.brirolin.iot.core.cloud.storage.impl

import android.content.Context
import android.text.TextUtils
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.services.s3.AmazonS3Client
import com.brirolin.base.toolkit.toByteArray
import com.brirolin.iot.core.cloud.storage.ObjectStorage
import com.brirolin.iot.core.cloud.storage.Observer
import com.brirolin.iot.core.cloud.storage.StorageAccessToken
import com.tg.appcommon.android.TGLog

class ObjectStorageAWS : ObjectStorage {
    companion object {
        private const val TAG = "ObjectStorageService__ObjectStorageAWS_"
    }

    /**
     * Set by destroy and checked only at the start of download, so a fetch already in progress
     * still runs to its callbacks.
     */
    private var destroyed = false
    private var observer: Observer? = null
    private var s3Client: AmazonS3Client? = null
    private var bucket: String? = null

    override fun configure(
        context: Context,
        accessToken: StorageAccessToken,
        observer: Observer
    ) {
        bucket = accessToken.bucket
        BasicSessionCredentials(
            accessToken.accessKeyId,
            accessToken.accessKeySecret,
            accessToken.securityToken
        ).let { credential ->
            val clientConfiguration = com.amazonaws.ClientConfiguration()
            // For this one platform value the client is forced to HTTPS and the S3 signer type;
            // other platforms keep the SDK's default configuration.
            if ("ctyun" == accessToken.platform) {
                clientConfiguration.protocol = com.amazonaws.Protocol.HTTPS
                clientConfiguration.signerOverride = "S3SignerType"
            }
            AmazonS3Client(credential, clientConfiguration).also {
                s3Client = it
                // If setting the endpoint or the region override throws, the endpoint is rebuilt
                // from the region. Region "eu-west-1" gives "s3.eu-west-1.amazonaws.com", and a
                // null or empty region gives "s3.amazonaws.com". The region override is not
                // retried.
                kotlin.runCatching {
                    it.endpoint = accessToken.endPoint
                    TGLog.i(TAG, "[configure] end point : ${it.endpoint}")
                    it.setSignerRegionOverride(accessToken.region)
                }.onFailure {
                    TGLog.i(TAG, "[configure] end point setting error with: ${accessToken.endPoint}")
                    val endPoint = if (!TextUtils.isEmpty(accessToken.region)) {
                        "s3.${accessToken.region}.amazonaws.com"
                    } else {
                        "s3.amazonaws.com"
                    }
                    s3Client?.endpoint = endPoint
                    TGLog.i(TAG, "[configure]     ｜___ fix to ${s3Client?.endpoint}")
                }
            }
        }?.run {
            // The observer field is assigned only after onConfiguredSuccess returns, so callbacks
            // from download have no observer to reach until then.
            observer.onConfiguredSuccess()
            this@ObjectStorageAWS.observer = observer
            TGLog.i(TAG, "[configure] done.")
        } ?: kotlin.run {
            observer.onConfiguredFailure(0xffff_ffff.toInt(), "Failed to create BasicAWSCredentials")
        }
    }

    override fun download(
        filePath: String,
        playbackTimeMs: Long
    ) {
        if (destroyed) return
        if (s3Client == null) {
            observer?.onDownloadFailure(0xffff_ffff.toInt(), "client not configured.", playbackTimeMs)
            return
        }
        observer?.onDownloadStart(playbackTimeMs)
        // getObject runs on the calling thread and blocks until the object is read, so every
        // callback below is delivered on that thread.
        kotlin.runCatching {
            val s3Object = s3Client?.getObject(bucket, filePath)
            s3Object?.apply {
                val byteArray = objectContent.toByteArray()
                TGLog.i(TAG, "[download] success ${byteArray?.size}")
                observer?.let { ob ->
                    byteArray?.run {
                        ob.onDownloadSuccess(this, playbackTimeMs)
                        // apply, let, run and runCatching are inline, so this return leaves
                        // download itself and skips the empty-object failure below. A null object
                        // or null byte array falls through to that failure.
                        return
                    }
                }
            }
            TGLog.i(TAG, "[download] failed : service response with empty object")
            observer?.onDownloadFailure(
                0xffff_ffff.toInt(),
                "service response with empty object",
                playbackTimeMs
            )
        }.onFailure {
            when (it) {
                is com.amazonaws.AmazonClientException -> {
                    TGLog.i(TAG, "[download] failed : $filePath : $it")
                    var errorCode = 0xffff_ffff.toInt()
                    // The SDK message text is matched: a "Status Code: 404" or "NoSuchKey"
                    // fragment becomes error code 404, and any other client exception keeps the
                    // generic code.
                    if (it.message?.contains("Status Code: 404") == true ||
                        it.message?.contains("NoSuchKey") == true
                    ) {
                        errorCode = 404
                    }
                    observer?.onDownloadFailure(
                        errorCode,
                        "[AmazonClientException] $it",
                        playbackTimeMs
                    )
                }
                else -> {
                    TGLog.i(TAG, "[download] failed : $filePath : $it")
                    observer?.onDownloadFailure(
                        0xffff_ffff.toInt(),
                        "[UnknownException] $it",
                        playbackTimeMs
                    )
                }
            }
        }
    }

    /**
     * Does not cancel a running fetch or release the client; it only makes later download calls
     * return immediately.
     */
    override fun destroy() {
        TGLog.i(TAG, "[destroy] ")
        destroyed = true
    }

}
