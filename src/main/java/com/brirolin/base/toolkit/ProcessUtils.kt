package com.brirolin.base.toolkit

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

object ProcessUtils {

    /** Name of the current process, "" when it cannot be found. */
    @JvmStatic
    fun getCurrentProcessName(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()?.let { return it }
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val pid = Process.myPid()
        return manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: ""
    }

    /** True in the app's main process (the one named like the package). */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val name = getCurrentProcessName(context)
        return name.isEmpty() || name == context.packageName
    }
}
