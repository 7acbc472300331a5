package com.brirolin.module.log

import android.content.Context
import com.brirolin.base.toolkit.FileUtil
import java.io.File
import java.io.FileWriter
import java.io.Writer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runtime log files of the SDK: one "tglog__yyyyMMdd.xlog" text file per day under
 * files/xlog, written by a single background thread. Files older than two days are removed by
 * [XLogCleaner] at start-up.
 */
object XLogProxy {

    const val PREF_NAME = "tg_logging"
    const val LOG_DIR = "xlog"
    const val FILE_PREFIX = "tglog"

    private val levelNames = arrayOf("V", "V", "D", "I", "W", "E")

    private val writerThread: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "XLogProxy").apply { isDaemon = true }
    }

    @Volatile
    private var logDir: File? = null
    private var writer: Writer? = null
    private var writerDay: String? = null

    @JvmStatic
    fun init(context: Context) {
        val dir = logDirOf(context)
        dir.mkdirs()
        logDir = dir
        writerThread.execute { XLogCleaner.execute(listOf(dir)) }
    }

    @JvmStatic
    fun logDirOf(context: Context): File = File(context.filesDir, LOG_DIR)

    /** Appends one line to today's file (asynchronously). */
    @JvmStatic
    fun write(level: Int, tag: String, message: String) {
        val dir = logDir ?: return
        val now = System.currentTimeMillis()
        val thread = Thread.currentThread().name
        writerThread.execute {
            try {
                val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(now))
                if (writer == null || writerDay != day) {
                    writer?.close()
                    dir.mkdirs()
                    writer = FileWriter(File(dir, "${FILE_PREFIX}__$day.xlog"), true)
                    writerDay = day
                }
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(now))
                val levelName = levelNames.getOrElse(level) { "E" }
                writer?.append("$time $levelName/$tag [$thread] $message\n")
            } catch (e: Exception) {
                writer = null
            }
        }
    }

    /** Writes the buffered lines to disk. */
    @JvmStatic
    fun notifyFlush(context: Context) {
        writerThread.execute {
            try {
                writer?.flush()
            } catch (e: Exception) {
                writer = null
            }
        }
    }

    /**
     * Flushes and zips all log files into the cache folder; returns the path of the zip file.
     * Blocks until the pending lines are written, so call it off the main thread.
     */
    @JvmStatic
    fun export(context: Context): String {
        val dir = logDir ?: logDirOf(context)
        val flush = writerThread.submit {
            try {
                writer?.flush()
            } catch (e: Exception) {
                writer = null
            }
        }
        runCatching { flush.get(5, TimeUnit.SECONDS) }
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val zipFile = File(context.cacheDir, "runtime-logging-$stamp.zip")
        dir.mkdirs()
        FileUtil.zip(dir.absolutePath, zipFile.absolutePath)
        return zipFile.absolutePath
    }
}
