package com.brirolin.core.trouble.shooting.upload

import android.content.Context
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.backend.service.api.CoreApiUrl
import com.brirolin.core.backend.service.http.ClientObserver
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.request.HttpResponse
import com.google.gson.Gson
import com.tg.appcommon.android.TGLog
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.source
import java.io.File

/**
 * Uploads a diagnostics file (logs, media captures) to the log service that the hub names
 * ([CoreApiUrl.TG_UPLOAD_LOG]; the open API host when the hub gave none), as a multipart form.
 * The observer is called on the upload thread; [Observer.onFinish] gets the number the service
 * gave the file, or the reason of the failure.
 */
object CloudFileUpload {

    private const val TAG = "CloudFileUpload_"
    private const val DEFAULT_PATH = "v2/stats/report/log-file"

    interface Observer {
        fun onStart()

        /** [progress] in percent. */
        fun onUpdate(progress: Int, message: String)

        fun onFinish(success: Boolean, message: String)
    }

    @JvmStatic
    fun submit(context: Context, file: File, name: String, observer: Observer) {
        TGThreadPool.execute { upload(file, name, observer) }
    }

    private fun uploadUrl(): String {
        val url = CoreApiUrl.TG_UPLOAD_LOG
        if (!url.isNullOrBlank()) return url.trim()
        return CoreApiUrl.TG_OPEN_API_HOST.trimEnd('/') + "/" + DEFAULT_PATH
    }

    private fun upload(file: File, name: String, observer: Observer) {
        if (!file.exists()) {
            observer.onFinish(false, "file not found: ${file.name}")
            return
        }
        observer.onStart()
        try {
            val fileBody = ProgressRequestBody(file, "application/octet-stream".toMediaType()) { progress ->
                observer.onUpdate(progress, "uploading $progress%")
            }
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id", HttpConfigurations.getInstance().userId().toString())
                .addFormDataPart("name", name)
                .addFormDataPart("file", name, fileBody)
                .build()
            val request = Request.Builder()
                .url(uploadUrl())
                .headers(HttpConfigurations.getInstance().createHttpHeader(false))
                .post(body)
                .build()
            CoreHttpClient.getOkHttpClient().newCall(request).execute().use { response ->
                val content = response.body?.string() ?: ""
                val parsed = runCatching { Gson().fromJson(content, HttpResponse::class.java) }.getOrNull()
                if (response.isSuccessful && parsed != null && parsed.isSuccess()) {
                    observer.onFinish(true, fileNumber(parsed, name))
                } else {
                    val message = parsed?.message ?: "upload failed, http ${response.code}"
                    TGLog.i(TAG, "[upload] failed: $message")
                    observer.onFinish(false, message)
                }
            }
        } catch (e: Throwable) {
            TGLog.i(TAG, "[upload] error: $e")
            observer.onFinish(false, ClientObserver.exceptionTransform(e))
        }
    }

    /**
     * The number of the stored file: the data itself when it is text, else its "id".
     */
    private fun fileNumber(response: HttpResponse, fallback: String): String {
        val data = response.data ?: return fallback
        if (data.isJsonPrimitive) return data.asString
        val obj = response.asJsonObject() ?: return fallback
        for (key in listOf("id", "file_id", "url")) {
            val value = obj.get(key)
            if (value != null && value.isJsonPrimitive) return value.asString
        }
        return fallback
    }

    /**
     * File body that reports how much of it was written, in percent.
     */
    private class ProgressRequestBody(
        private val file: File,
        private val mediaType: MediaType,
        private val onProgress: (Int) -> Unit
    ) : RequestBody() {

        override fun contentType(): MediaType = mediaType

        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength().coerceAtLeast(1L)
            var written = 0L
            var lastPercent = -1
            val counting = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    val percent = (written * 100 / total).toInt()
                    if (percent != lastPercent) {
                        lastPercent = percent
                        onProgress(percent)
                    }
                }
            }.buffer()
            file.source().use { counting.writeAll(it) }
            counting.flush()
        }
    }
}
