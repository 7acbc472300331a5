package com.brirolin.core.trouble.shooting.logging

import android.os.Handler
import android.os.Looper
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.trouble.shooting.upload.CloudFileUpload
import com.brirolin.module.log.XLogProxy
import com.tg.appcommon.android.TGLog
import java.io.File

/**
 * The SDK's runtime log: debug mode switch and upload of the log files for support.
 */
object RuntimeLogging {

    private const val TAG = "RuntimeLogging_"

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Whether debug mode is on: more log lines, debugging tools allowed.
     */
    @JvmStatic
    var debugMode: Boolean = false
        private set

    @JvmStatic
    fun enableDebugMode(enabled: Boolean) {
        debugMode = enabled
        val level = if (enabled) TGLog.TYPE_DEBUG else TGLog.TYPE_INFO
        runCatching { TGLog.setLogLevel(GlobalApplicationContext.application(), level) }
    }

    /**
     * Zips the log files and uploads them. The callback gets, on the main thread, the number of
     * the uploaded log on success, or the failure.
     */
    @JvmStatic
    fun upload(callback: Resp.Callback<String>) {
        TGThreadPool.execute {
            try {
                val context = GlobalApplicationContext.application()
                val zip = File(XLogProxy.export(context))
                TGLog.i(TAG, "[upload] ${zip.name}, ${zip.length()} bytes")
                CloudFileUpload.submit(context, zip, zip.name, object : CloudFileUpload.Observer {
                    override fun onStart() {}

                    override fun onUpdate(progress: Int, message: String) {}

                    override fun onFinish(success: Boolean, message: String) {
                        zip.delete()
                        val resp: Resp<String> =
                            if (success) Resp.success(message) else Resp.error(-1, message)
                        mainHandler.post { callback.onResponse(resp) }
                    }
                })
            } catch (e: Throwable) {
                TGLog.i(TAG, "[upload] failed: $e")
                mainHandler.post { callback.onResponse(Resp.error(-1, e.message ?: "log export failed")) }
            }
        }
    }
}
