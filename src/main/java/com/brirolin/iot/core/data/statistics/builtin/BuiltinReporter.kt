/*
 * Queues statistics requests and sends each one from a background thread as an encrypted binary
 * POST. Once a user token exists, enqueue starts configuration a single time under a lock. It
 * either uses a preset reportConfigure or fetches one from the server, retrying on the main thread
 * every 5 seconds for up to three fetches. Both paths decode the hex key and key id and start one
 * low-priority worker that takes queued requests and passes them to reportInternal. reportInternal
 * adds app, user, locale and device fields, then encrypts the JSON with AES-CBC under a random IV,
 * prefixes the key id and length, and posts it. A 403 reply sets forbidden, which stops both
 * queuing and sending.
 */
package com.brirolin.iot.core.data.statistics.builtin

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils

import androidx.core.util.Consumer

import com.alibaba.fastjson.JSONObject
import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.AppUtil
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.asTimeWithMs
import com.brirolin.base.toolkit.bigEndian
import com.brirolin.base.toolkit.unhex
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.brirolin.iot.core.data.statistics.Reporter
import com.brirolin.iot.core.data.statistics.Request
import com.tg.appcommon.android.TGLog

import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.security.SecureRandom

class BuiltinReporter: Reporter {

    /**
     * Mapped from the config endpoint's JSON names. key and kid are hex strings decoded with
     * unhex, and reportInternal only sends when kid decodes to exactly 4 bytes.
     */
    data class ReportConfigure(
        @SerializedName("enable")
        val enable: Boolean? = false,
        @SerializedName("server_url")
        val serverUrl: String? = null,
        @SerializedName("key")
        val key: String? = null,
        @SerializedName("kid")
        val keyId: String? = null,
    )

    /**
     * Keeps a second worker from being started, and doubles as the worker loop's condition.
     */
    private var uploadThreadRunning: Boolean = false
    /**
     * Unbounded, so offer does not block callers. The worker's take() waits until a request is
     * present.
     */
    private val requestQueue = LinkedBlockingQueue<Request>()
    /**
     * Counts failed configuration fetches. retryQueryConfigure gives up when it reaches 3.
     */
    private var configureAttempts = 0
    /**
     * Schedules configuration retries 5 seconds later on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * May be set before the first enqueue to skip the server fetch. Null means no configuration
     * yet.
     */
    var reportConfigure: ReportConfigure? = null
    private var aesKey: ByteArray? = null
    private var aesKeyId: ByteArray? = null
    /**
     * Set after a 403 reply. Nothing here clears it, so from then on enqueue drops requests and
     * reportInternal skips sending.
     */
    private var forbidden: Boolean = false

    override fun enqueue(request: Request) {
        // A missing configuration counts as enabled, so requests build up in the queue until
        // configuration arrives. Only an explicit false drops them.
        val enable = reportConfigure?.enable ?: true
        if (!enable) {
            return
        }

        if (forbidden) {
            return
        }

        // Queued even without a token. The request then waits until a later enqueue with a token
        // starts configuration.
        requestQueue.offer(request)

        if (TextUtils.isEmpty(HttpConfigurations.getInstance().userToken)) {
            return
        }

        // Double-checked: the outer test avoids taking the lock on every call, and the inner test
        // lets only one caller configure.
        if (!configureStarted) {
            synchronized(lock) {
                if (!configureStarted) {
                    if (reportConfigure == null) {
                        queryConfigure()
                    } else {
                        TGLog.i(TAG, "[enqueue] configure specify, directly start.")
                        reportConfigure = reportConfigure
                        reportConfigure?.key?.let { aesKey = it.unhex() }
                        reportConfigure?.keyId?.let { aesKeyId = it.unhex() }
                        if (!uploadThreadRunning) {
                            uploadThreadRunning = true
                            // Worker loop. An error from one request is logged and the loop moves
                            // on. The 500 ms sleep spaces out uploads. An exception from take or
                            // sleep, such as an interrupt, ends the thread.
                            val uploadThread = object : Thread(TAG + "Thread") {
                                override fun run() {
                                    try {
                                        while (uploadThreadRunning) {
                                            val request = requestQueue.take()
                                            if (request != null) {
                                                try {
                                                    reportInternal(this@BuiltinReporter, request)
                                                } catch (e: Throwable) {
                                                    TGLog.i(TAG, "[upload_thread][error] " + e.message)
                                                }
                                            }
                                            sleep(500L)
                                        }
                                    } catch (e: Throwable) {
                                        TGLog.i(TAG, "[upload_thread] caught exception: $e")
                                    }
                                    TGLog.i(TAG, "[upload_thread] stopped.")
                                }
                            }
                            // Lowest thread priority, so uploads yield to other work.
                            uploadThread.priority = 1
                            uploadThread.start()
                            TGLog.i(TAG, "[configureInternal] thread started.")
                        }
                    }
                }
                // Set even when only an asynchronous query was started. Later enqueue calls
                // therefore do not start another fetch, and any retries run through
                // retryQueryConfigure.
                configureStarted = true
            }
        }
    }

    private var configureStarted = false
    private val lock: Any = Any()

    /**
     * On failure, posts a retry after 5000 ms. On success, stores the returned configuration and
     * decodes its keys. The worker is started in either success case. If the data is null, the
     * worker still drains the queue, but reportInternal drops each request at its enable check.
     */
    private fun queryConfigure() {
        fetchConfigure(
            Consumer { resp ->
                if (!resp.success) {
                    // Retry later on the main thread
                    mainHandler.postDelayed({ retryQueryConfigure() }, 5000L)
                    return@Consumer
                }
                TGLog.i(TAG, "[initialize][queryConfigure] success: ")
                TGLog.i(TAG, "[initialize][queryConfigure]     |___ $resp")
                val data = resp.data as ReportConfigure?
                if (data != null) {
                    reportConfigure = data
                    data.key?.let { aesKey = it.unhex() }
                    reportConfigure?.keyId?.let { aesKeyId = it.unhex() }
                }
                if (!uploadThreadRunning) {
                    uploadThreadRunning = true
                    val uploadThread = object : Thread(TAG + "Thread") {
                        override fun run() {
                            try {
                                while (uploadThreadRunning) {
                                    val request = requestQueue.take()
                                    if (request != null) {
                                        try {
                                            reportInternal(this@BuiltinReporter, request)
                                        } catch (e: Throwable) {
                                            TGLog.i(TAG, "[upload_thread][error] " + e.message)
                                        }
                                    }
                                    sleep(500L)
                                }
                            } catch (e: Throwable) {
                                TGLog.i(TAG, "[upload_thread] caught exception: $e")
                            }
                            TGLog.i(TAG, "[upload_thread] stopped.")
                        }
                    }
                    uploadThread.priority = 1
                    uploadThread.start()
                    TGLog.i(TAG, "[configureInternal] thread started.")
                }
            }
        )
    }

    /**
     * Failures raise the count to 1 and then 2, and each of those fetches again. The third failure
     * makes it 3, which stops retrying, so there are three fetches in total.
     */
    private fun retryQueryConfigure() {
        configureAttempts++
        if (configureAttempts < 3) {
            queryConfigure()
        } else {
            TGLog.i(TAG, "[initialize][queryConfigure] reach max attempt.")
            // Gives up as a disabled configuration would: enqueue stops queuing requests.
            reportConfigure = ReportConfigure(enable = false)
            // Pending requests are discarded. The disabled configuration makes enqueue return
            // early and makes reportInternal skip any request still in flight.
            requestQueue.clear()
        }
    }

    companion object {
        private const val TAG = "BuiltinReporter_"

        /**
         * Runs on the worker thread and sends one request synchronously. Any exception it throws
         * is caught and logged by the worker loop.
         */
        private fun reportInternal(reporter: BuiltinReporter, request: Request) {
            if (reporter.reportConfigure?.enable != true) {
                return
            }

            if (reporter.forbidden) {
                return
            }

            // A non-empty key is needed to build the cipher. The key id must be exactly 4 bytes
            // because it is copied unchanged to the front of the body.
            val aesKey = reporter.aesKey ?: return
            if (aesKey.size < 1) {
                return
            }

            val aesKeyId = reporter.aesKeyId ?: return
            if (aesKeyId.size != 4) {
                return
            }

            // A missing entry's toString() gives the text "null". Only an explicit empty string
            // takes the shorter log line.
            val deviceId = request.params["TG_device_id"].toString()
            if (deviceId.isEmpty()) {
                TGLog.i(TAG, "[report] [${request.params["TG_id"]}]   ${request.params["TG_ext"]}")
            } else {
                TGLog.i(TAG, "[report] [${request.params["TG_id"]}]   ${request.params["TG_device_id"]} | ${request.params["TG_ext"]}")
            }

            val applicationInfo = GlobalApplicationContext.application().applicationInfo
            val packageManager = GlobalApplicationContext.application().packageManager
            val applicationName = packageManager.getApplicationLabel(applicationInfo)

            // A failed lookup is ignored, and the device identity falls back to "unknown" below.
            var androidId: String? = null
            try {
                androidId = Settings.Secure.getString(
                    GlobalApplicationContext.application().contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            } catch (e: Throwable) {
            }

            // These writes replace any entries of the same name that the caller put in params.
            request.params["TG_app_id"] = HttpConfigurations.getInstance().appId
            request.params["TG_app_name"] = applicationName
            request.params["TG_app_build_version"] = AppUtil.getVersionCode(GlobalApplicationContext.application())
            request.params["TG_app_version_name"] = AppUtil.getVersionName(GlobalApplicationContext.application())
            request.params["TG_app_pkg_name"] = GlobalApplicationContext.application().packageName
            request.params["TG_sdk_build_version"] = 21610
            request.params["TG_sdk_version_name"] = "2025.0909.1401.21610"

            request.params["TG_user_id"] = HttpConfigurations.getInstance().userId()
            // Stores the default locale's country code, for example US for en-US, under this key.
            request.params["TG_language"] = Locale.getDefault().country
            request.params["TG_timezone"] = TimeZone.getDefault().id

            request.params["TG_device_identity"] = androidId ?: "unknown"

            // Sends both the raw request time and a readable form of it.
            request.params["TG_report_time"] = request.time
            request.params["TG_report_time_readable"] = request.time.asTimeWithMs()

            request.params["TG_manufacture"] = Build.MANUFACTURER
            request.params["TG_brand"] = Build.BRAND
            request.params["TG_model"] = Build.MODEL
            request.params["TG_os"] = "android"
            request.params["TG_os_version"] = Build.VERSION.SDK_INT
            request.params["TG_os_version_name"] = Build.VERSION.RELEASE

            // Serialized with fastjson. toByteArray uses UTF-8, so the padding below counts bytes,
            // not characters.
            val jsonParams = JSONObject(request.params).toJSONString().toByteArray()
            var params: ByteArray = jsonParams
            // Pad with spaces to a multiple of the AES block size
            if ((params.size % 16) != 0) {
                // Rounds up to the next multiple of 16 and fills the gap with spaces. For example,
                // 37 bytes becomes (37/16+1)*16 = 48, with 11 spaces added. An exact multiple such
                // as 32 is left as is.
                val len = (params.size / 16 + 1) * 16
                val space = " ".toByteArray()
                params = ByteArray(len)
                System.arraycopy(jsonParams, 0, params, 0, jsonParams.size)
                for (i in jsonParams.size until len) {
                    params[i] = space[0]
                }
            }

            if (aesKey != null) {
                val aesSecretKey = SecretKeySpec(aesKey, "AES")
                val iv = ByteArray(16)
                // A fresh 16-byte IV is drawn for each request and sent in front of the ciphertext
                // so the receiver can decrypt.
                SecureRandom().nextBytes(iv)
                val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding").apply {
                    this.init(Cipher.ENCRYPT_MODE, aesSecretKey, IvParameterSpec(iv))
                }
                // Because the input is already block-aligned, PKCS7 padding adds one full block.
                // For example, 48 bytes encrypt to 64.
                val encryptData = cipher.doFinal(params)
                // The payload becomes the IV followed by the ciphertext, for example 16 + 64 = 80
                // bytes.
                params = ByteArray(16 + encryptData.size)
                System.arraycopy(iv, 0, params, 0, 16)
                System.arraycopy(encryptData, 0, params, 16, encryptData.size)
            }

            // Body layout: key id, big-endian payload length, payload (IV + ciphertext)
            val sizeBigEndian = params.size.bigEndian()
            // Final body: key id, then the payload length from bigEndian(), then the payload. For
            // example, 4 bytes of id, the length bytes, and then the 80-byte payload.
            val superParams = ByteArray(aesKeyId.size + sizeBigEndian.size + params.size)
            System.arraycopy(aesKeyId, 0, superParams, 0, aesKeyId.size)
            System.arraycopy(sizeBigEndian, 0, superParams, aesKeyId.size, sizeBigEndian.size)
            System.arraycopy(params, 0, superParams, aesKeyId.size + sizeBigEndian.size, params.size)

            // The server URL comes from the configuration. The app id and the user token travel as
            // headers, and the encrypted bytes go as a raw octet-stream body.
            val httpRequest = okhttp3.Request
                .Builder()
                .url(reporter.reportConfigure?.serverUrl ?: "")
                .addHeader("content-type", "application/octet-stream")
                .addHeader("X-Tg-App-Id", HttpConfigurations.getInstance().appId)
                .addHeader("Authorization", HttpConfigurations.getInstance().userToken)
                .addHeader("X-Tg-Platform", "android")
                .post(superParams.toRequestBody("application/octet-stream".toMediaType(), 0, superParams.size))
                .build()
            // Blocking call on the worker thread. Only the status code is used, so the response is
            // closed without reading its body.
            val response = CoreHttpClient.getOkHttpClient().newCall(httpRequest).execute()
            response.close()
            // A 403 is treated as a permanent refusal for this instance. Other non-200 codes are
            // only logged, and the request is not retried.
            if (403 == response.code) {
                reporter.forbidden = true
            }
            if (response.code != 200) {
                TGLog.i(TAG, "[reportInternal] response error = ${response.code}")
            }
        }

        /**
         * Asynchronous GET on a relative path. The result reaches queryConfigure's consumer
         * through handleConfigureResponse.
         */
        private fun fetchConfigure(consumer: Consumer<Resp<ReportConfigure>>) {
            Http.build()
                .path("v2/stats/report/config")
                .get { response ->
                    handleConfigureResponse(consumer, response)
                }
        }

        /**
         * Converts the HTTP result into a Resp. A parsed configuration yields success. A parse
         * failure yields error -1, and an HTTP failure yields its code, or -1 if there is none.
         * queryConfigure retries on any error.
         */
        private fun handleConfigureResponse(consumer: Consumer<Resp<ReportConfigure>>, response: HttpResponse) {
            if (response.isSuccess) {
                val configure = response.parse(ReportConfigure::class.java)
                if (configure != null) {
                    consumer.accept(Resp.success(configure))
                } else {
                    consumer.accept(Resp.error(-1, "error while parse"))
                }
            } else {
                consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
            }
        }
    }

}
