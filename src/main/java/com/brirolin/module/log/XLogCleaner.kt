/*
 * Deletes .xlog files whose date, taken from the name, is more than two days before the current
 * time, in each given directory, and logs every step through TGLog. Missing directories and those
 * without logs are skipped. Each file name is split on "__", the second part is parsed as
 * yyyyMMdd, and the file is deleted when its age passes the limit. The .xlog files that remain are
 * then listed.
 */
package com.brirolin.module.log

import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.asTime
import com.tg.appcommon.android.TGLog
import java.io.File

object XLogCleaner {

    // 2 days
    var EXPIRED_DAY = 2

    // 2 days
    private val EXPIRED_MILLIS = 2 * 86400000L

    private fun isXlogFile(file: File?): Boolean {
        return file?.name?.endsWith(".xlog") ?: false
    }

    private fun isXlogFileAfterClean(file: File?): Boolean {
        return file?.name?.endsWith(".xlog") ?: false
    }

    @JvmStatic
    fun execute(dirList: List<File>) {
        val currentTime = System.currentTimeMillis()
        TGLog.i("XLogCleaner_", "[execute] currentMillis  = $currentTime (${currentTime.asTime()})")
        TGLog.i("XLogCleaner_", "[execute]     EXPIRED_DAY  = $EXPIRED_DAY")

        dirList.forEach {
            TGLog.i("XLogCleaner_", "[execute] handle dir = ${it.name}")
            if (!it.exists()) {
                TGLog.i("XLogCleaner_", "[execute]     not exist.")
                return@forEach
            }

            val subLog = it.listFiles(::isXlogFile)
            if ((subLog?.size ?: 0) == 0) {
                TGLog.i("XLogCleaner_", "[execute]     no log.")
                return@forEach
            }
            subLog.forEach { subLogItem ->
                TGLog.i("XLogCleaner_", "[execute]         handle file: ${subLogItem.name}")
                val parts = subLogItem.name.split("__")
                // Only names with exactly one "__" are checked; the part after it still holds the
                // .xlog extension when it is handed to the date parser.
                if (parts?.size == 2) {
                    val fileMillis = DateUtil.string2Millis(parts[1], "yyyyMMdd")
                    // A non-positive parse result makes the age 0, so files whose date cannot be
                    // read are kept.
                    val millisDiff = if (fileMillis > 0) {
                        currentTime - fileMillis
                    } else {
                        0L
                    }
                    // For example, an age of 259,200,000 ms gives 3.0 days and exceeds the limit,
                    // so that file is deleted.
                    val inDays = millisDiff * 1.0 / 86400000L
                    if (millisDiff > EXPIRED_MILLIS) {
                        TGLog.i("XLogCleaner_", "[execute]             EXPIRED for $inDays days")
                        // runCatching stops a thrown exception from ending the loop; the logged
                        // Result holds delete's boolean or the exception.
                        val deleteRet = kotlin.runCatching {
                            subLogItem.delete()
                        }
                        TGLog.i("XLogCleaner_", "[execute]                 deleteRet = $deleteRet")

                    } else {
                        TGLog.i("XLogCleaner_", "[execute]             not expired, keep.")
                    }
                } else {
                    TGLog.i("XLogCleaner_", "[execute]             split not match")
                }
            }

            TGLog.i("XLogCleaner_", "[execute]    sub of dir (after clean) -> ${it.name}")
            it.listFiles(::isXlogFileAfterClean).forEach { f ->
                TGLog.i("XLogCleaner_", "[execute]     |_______ ${f.name}")
            }
        }

    }
}
