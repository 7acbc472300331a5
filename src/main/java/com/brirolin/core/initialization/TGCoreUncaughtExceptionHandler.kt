/*
 * Logs a crashing thread, its exception, the full stack trace, device details and a fixed core
 * version through TGLog at info level. It neither rethrows nor ends the process, and leaves that
 * to the handler TGCore calls next.
 */
package com.brirolin.core.initialization

import android.os.Build
import android.util.Log
import com.tg.appcommon.android.TGLog

class TGCoreUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {

    companion object {
        private const val TAG = "TGCore_Exception_"
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        TGLog.i(TAG, "Uncaught-Exception-Occur : $t, $e")
        TGLog.i(TAG, "Exception-Stack : ${Log.getStackTraceString(e)}")
        TGLog.i(
            TAG,
            "  |__ PHONE_MODEL : ${Build.MANUFACTURER} ｜ ${Build.MODEL} ｜ ${Build.VERSION.SDK_INT}"
        )
        TGLog.i(TAG, "  |__ CORE_VERSION_NAME : 2025.0909.1401.21610")

    }

}
