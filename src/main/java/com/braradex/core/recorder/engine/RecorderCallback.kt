/*
 * Listener for recorder lifecycle events; output files are null when no path-based output was set.
 */
package com.braradex.core.recorder.engine

import java.io.File

interface RecorderCallback {

    fun onStartRecord(output: File?)

    fun onPauseRecord()

    fun onResumeRecord()

    fun onStopRecord(output: File?)

    fun onError(throwable: Exception)

    fun onRecordProgress(mills: Long, amp: Int)

}
