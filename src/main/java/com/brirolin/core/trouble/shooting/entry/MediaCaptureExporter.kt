/*
 * Drives a two-call diagnostic capture: the first call raises log verbosity, creates a timestamped
 * folder under the app's files directory and starts media capture into it. The second call
 * restores verbosity, gathers logs into that folder and hands the export to background threads.
 * The export runs scheduleLogExport and then, after delays, exportLogsAndZip. That step adds
 * exported logs, a QR image and the device log, zips the folder beside itself, deletes the folder
 * and uploads the archive. Every listener callback is posted to the main-thread handler, with
 * progress going 10, 20, 30, 40, 50 and then 50 to 100 during upload.
 */
package com.brirolin.core.trouble.shooting.entry

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.FileUtil
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.base.toolkit.size
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging
import com.brirolin.core.trouble.shooting.qrcode.DebuggingQrcode
import com.brirolin.core.trouble.shooting.upload.CloudFileUpload
import com.brirolin.module.log.XLogProxy
import com.tg.appcommon.android.TGLog
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class MediaCaptureExporter(
    private val context: Context
) {
    /**
     * Main-looper handler that every ProgressListener call goes through, so listeners run on the
     * main thread even though the export work runs on pool threads.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 采集目录
    private var captureRoot: File? = null

    // Folder of the session being exported, kept apart from the one currently capturing.
    private var exportRoot: File? = null

    // 是否开启采集
    var mediaCapturing = false

    // 进度监听
    var progressListener: ProgressListener? = null

    /**
     * Start timestamp of the current session in MMdd_HHmm form; it is also the capture folder's
     * name and the first half of the time-range file written on finish.
     */
    private var sessionName = ""

    /**
     * 进度监听
     */
    interface ProgressListener {
        fun onStart()
        /**
         * progress is a percentage; this class sends 10 through 50 itself and then 50 to 100 while
         * the upload runs.
         */
        fun onUpdate(progress: Int, message: String)
        fun onFinish(success: Boolean, message: String)
    }

    /**
     * Each call either starts a session or ends the running one and queues its export.
     * mediaCapturing flips only after a successful start or at the end of a finish, so a failed
     * folder creation leaves it false and the next call tries to start again.
     */
    fun startOrFinish() {
        if (!mediaCapturing) {
            // Level 1 keeps verbose logging for the session; the finish branch sets 3 back unless
            // RuntimeLogging.debugMode is on.
            TGLog.setLogLevel(GlobalApplicationContext.application(), 1)

            // 创建采集目录
            val ts = SimpleDateFormat("MMdd_HHmm", Locale.getDefault()).format(Date())
            sessionName = ts
            val rootDir = File(context.filesDir, "tg-assistant")
            // Yields filesDir/tg-assistant/<MMdd_HHmm>; two starts within the same minute share
            // one folder, because mkdirs on an existing folder leaves it in place.
            captureRoot = File(rootDir, ts).apply { mkdirs() }

            TGLog.i(TAG, "[export] start media capture at ${captureRoot?.absolutePath}")
            // The result of mkdirs is ignored, so existence is checked here instead; on failure
            // the listener gets onFinish(false) and capture never starts.
            if (captureRoot == null || !captureRoot!!.exists() || !captureRoot!!.isDirectory) {
                TGLog.i(
                    TAG,
                    "[export] captureRoot not exists, create failed !"
                )
                handler.post { notifyDirectoryCreateFailed() }
                return
            } else {
                TGLog.i(
                    TAG,
                    "[export] captureRoot exists, ready to start media capture"
                )
            }

            // 开始采集
            captureRoot?.also { MediaCaptureAssistant.start(it) }

            // 切换采集状态
            mediaCapturing = !mediaCapturing
        } else {
            if (!RuntimeLogging.debugMode) {
                TGLog.setLogLevel(GlobalApplicationContext.application(), 3)
                TGLog.i(TAG, "[export] not logging debug mode, recover to TYPE_INFO")
            } else {
                TGLog.i(
                    TAG,
                    "[export] NOW under logging debug mode, keep use TYPE_VERBOSE"
                )
            }

            TGLog.i(TAG, "[export] ...")

            // Sends onStart and 10% before the synchronous file work below, which runs on the
            // caller's thread.
            handler.post { notifyStartProgress() }

            // 移动 ppcs 日志到采集目录
            handleLogging()

            // 结束采集
            captureRoot?.also { MediaCaptureAssistant.stop() }

            // 时间戳，记录采集结束
            val ts = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            // Records the session range as the start folder name, a separator, then the end time
            // in the longer yyyyMMdd_HHmmss form.
            captureRoot?.also {
                File(it, "采集时间点.txt").writeText("$sessionName 至 $ts")
            }

            TGLog.i(
                TAG, "[export]   ${captureRoot?.absolutePath}"
            )
            captureRoot?.listFiles()?.forEach { file ->
                TGLog.i(
                    TAG, "[export]      |__ ${file.name} (${file.length() / 1024} KB)"
                )
            }

            // 异步启动日志导出 + 二维码生成 + 压缩
            exportRoot = captureRoot
            // The export reads exportRoot, not captureRoot, so a new start, which replaces
            // captureRoot, does not redirect it.
            TGThreadPool.execute { scheduleLogExport() }

            // 切换采集状态
            mediaCapturing = !mediaCapturing
        }
    }

    private fun notifyStartProgress() {
        progressListener?.onStart()
        progressListener?.onUpdate(10, "logging export...")
    }

    /**
     * Moves today's ppcs log from the external cache into the capture folder by copying and then
     * deleting. A copy failure is only logged and the source stays in place; if there is no file
     * for today, nothing is moved.
     */
    private fun handleLogging() {
        val todayPPCSLogFile =
            File(FileUtil.getExternalCacheFilePath("ppcs_${DateUtil.getTodayDate()}.log"))
        if (todayPPCSLogFile.exists()) {
            val captureDeviceLogsFile = File(captureRoot, todayPPCSLogFile.name)
            try {
                FileUtil.copyFile(todayPPCSLogFile, captureDeviceLogsFile)
                // 删除原始日志文件
                todayPPCSLogFile.delete()
                TGLog.i(
                    TAG,
                    "[export] ppcs log File moved to captureRoot: ${captureDeviceLogsFile.absolutePath}"
                )
            } catch (e: Exception) {
                TGLog.e(
                    TAG,
                    "[export] Failed to move  ppcs log File: ${e.message}"
                )
            }
        } else {
            TGLog.i(TAG, "[export]  ppcs log File does not exist.")
        }
    }

    /**
     * Asks XLogProxy to flush, then on the main looper shows 20% after 1 s and at 2 s hands the
     * export back to the pool, so the flush has time before the logs are read.
     */
    private fun scheduleLogExport() {
        TGLog.i(TAG, "[export]   wait for logging export finish ...")

        XLogProxy.notifyFlush(context)

        // 延迟执行日志导出
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.postDelayed({ notifyFlushRequested() }, 1000)

        mainHandler.postDelayed({ runExportAsync() }, 2000)
    }

    /**
     * Runs on the main looper after the delay, so the blocking export is moved back onto the pool.
     */
    private fun runExportAsync() {
        TGThreadPool.execute { exportLogsAndZip() }
    }

    private fun exportLogsAndZip() {
        try {
            // Local copy of exportRoot; if it is null, the chain ends in the catch at the latest
            // when the zip path is built with !!.
            val captureRoot = exportRoot
            handler.post { notifyLogExported() }

            // 导出日志
            val exportFilePath = XLogProxy.export(context)

            TGLog.i(
                TAG,
                "[export]   logging export done: $exportFilePath"
            )

            // 目标日志文件
            val targetLoggingFile = File(captureRoot, "runtime-logging.zip")

            // 生成二维码
            val qrCodeResp = DebuggingQrcode.createBitmapAsync()
            // The QR image is optional: a null or unsuccessful result skips it, and a null bitmap
            // leaves an empty jpg file.
            if (qrCodeResp != null && qrCodeResp.success) {
                val qrCodeFile = File(captureRoot, "debugging-qrcode.jpg")
                FileOutputStream(qrCodeFile).use {
                    qrCodeResp.data?.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    it.flush()

                    TGLog.i(
                        TAG,
                        "[export]   debugging qrcode create done: $qrCodeFile"
                    )
                }
            }

            // 复制 device_log.log 到采集目录
            val deviceLogsFile = File(context.filesDir, "device_log.log")
            // A missing or empty device log is skipped, and a failed copy is swallowed by
            // runCatching, so this file never stops the export.
            if (deviceLogsFile.exists() && deviceLogsFile.length() > 0) {
                val targetDeviceLogsFile = File(captureRoot, "device_log.log")
                runCatching {
                    FileUtil.copyFile(deviceLogsFile, targetDeviceLogsFile)
                }
                TGLog.i(
                    TAG,
                    "[export]   targetDeviceLogsFile = ${targetDeviceLogsFile.absolutePath}"
                )
            }

            // 复制日志文件
            runCatching { FileUtil.copyFile(exportFilePath, targetLoggingFile) }
                .onFailure { exception ->
                    handler.post { notifyExportFailed(exception) }
                }
            TGLog.i(
                TAG,
                "[export]   targetLoggingFile = ${targetLoggingFile.absolutePath}"
            )
            // This check is what stops the chain after a failed copy; that failure was already
            // reported through notifyExportFailed.
            if (!targetLoggingFile.exists() || targetLoggingFile.length() <= 0) {
                TGLog.i(
                    TAG,
                    "[export]   target logging file copy failed"
                )
                return
            }
            // 40% marks the start of packaging.
            handler.post { notifyZipProgress() }
            TGLog.i(
                TAG,
                "[export]   file to zip under ${captureRoot?.absolutePath}"
            )
            captureRoot?.listFiles()?.forEach { file ->
                TGLog.i(
                    TAG, "[export]      |__ ${file.name} (${file.size()})"
                )
            }
            // 打包
            val finalZipFile =
                File(File(captureRoot?.parent!!), "${captureRoot?.name}.zip")
            // 采集目录路径
            val captureRootPath = captureRoot?.absolutePath!!

            // tg-assistant/<session> is packed into tg-assistant/<session>.zip, so the archive
            // sits outside the folder it packs.
            FileUtil.zip(captureRootPath, finalZipFile.absolutePath)
            if (finalZipFile.exists() && finalZipFile.length() > 0) {
                TGLog.i(
                    TAG,
                    "[export]   final zip file Ready: ${finalZipFile.length() / 1024} KB"
                )
            } else {
                handler.post { notifyPackagingFailed() }
                TGLog.i(
                    TAG,
                    "[export]   final zip file Create failed"
                )
                return
            }
            handler.post { notifyZipComplete() }
            // The folder is removed only after a non-empty zip exists; on a packaging failure it
            // is kept.
            FileUtil.deleteDirectory(captureRootPath)
            TGLog.i(TAG, "[export]  captureRoot delete = ${captureRoot?.exists() == false}")

            // Upload callbacks arrive through this observer; the zip is deleted only on success,
            // so a failed upload leaves the archive in tg-assistant.
            CloudFileUpload.submit(context, finalZipFile, finalZipFile.name, object : CloudFileUpload.Observer{
                override fun onStart() {
                    TGLog.i(TAG, "[export]   Uploading start ...")
                }

                override fun onUpdate(progress: Int, message: String) {
                    handler.post { notifyUploadProgress(progress, message) }
                }

                override fun onFinish(success: Boolean, message: String) {
                    TGLog.i(TAG, "[export]   Uploading onFinish $success, $message")
                    if (success) {
                        finalZipFile.delete()
                    }
                    TGLog.i(TAG, "[export]  finalZipFile delete = ${finalZipFile.exists() == false}")
                    // The final result reaches the listener 1 s later, on the main thread.
                    handler.postDelayed({ notifyUploadFinish(success, message) }, 1000)
                }
            })

            TGLog.i(TAG, "[export]   Uploading ...")
        } catch (throwable: Throwable) {
            TGLog.i(TAG, "[export]   target logging file copy failed: $throwable")
            // Any throwable in the chain, including the !! null checks, ends as onFinish(false,
            // "Error: ...").
            handler.post { notifyErrorFinish(throwable) }
        }
    }

    private fun notifyExportFailed(e: Throwable) {
        progressListener?.onFinish(false, "Logging export failed: ${e.message}")
    }

    private fun notifyErrorFinish(e: Throwable) {
        progressListener?.onFinish(false, "Error: ${e.message}")
    }

    private fun notifyUploadFinish(success: Boolean, message: String) {
        // Strips ".zip" anywhere in the message, e.g. "a.zip uploaded" becomes "a uploaded".
        progressListener?.onFinish(success, message.replace(".zip",""))
    }

    private fun notifyUploadProgress(progress: Int, message: String) {
        // Maps upload progress 0..100 into the remaining 50..100 band: 0 becomes 50, 60 becomes
        // 80, 100 stays 100.
        progressListener?.onUpdate((progress * .5 + 50).toInt(), message)
    }

    private fun notifyZipProgress() {
        progressListener?.onUpdate(40, "Export logging...")
    }

    private fun notifyZipComplete() {
        progressListener?.onUpdate(50, "Export logging...")
    }

    private fun notifyPackagingFailed() {
        progressListener?.onFinish(false, "packaging failed.")
    }

    private fun notifyLogExported() {
        progressListener?.onUpdate(30, "logging export...")
    }

    /**
     * Reached on the main looper through the delayed post in scheduleLogExport, it posts once more
     * to handler before reporting 20%.
     */
    private fun notifyFlushRequested() {
        handler.post { notifyFlushProgress() }
    }

    private fun notifyFlushProgress() {
        progressListener?.onUpdate(20, "logging export...")
    }

    private fun notifyDirectoryCreateFailed() {
        progressListener?.onFinish(false, "Failed to create capture directory.")
    }

    companion object {
        private const val TAG = "MediaCaptureExporter_"
    }
}
