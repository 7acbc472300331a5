package com.brirolin.base.toolkit

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

object AppUtil {

    private fun packageInfo(context: Context): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: Exception) {
        null
    }

    /** Version name of the app, "" when unknown. */
    @JvmStatic
    fun getVersionName(context: Context): String = packageInfo(context)?.versionName ?: ""

    /** Version code of the app, 0 when unknown. */
    @JvmStatic
    fun getVersionCode(context: Context): Long {
        val info = packageInfo(context) ?: return 0L
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            info.versionCode.toLong()
        }
    }

    /** The version code as text, for the "app_version_no" request parameter. */
    @JvmStatic
    fun commitVersionCode(context: Context): String = getVersionCode(context).toString()

    /**
     * The version name as one comparable number: each of the first three dotted parts takes two
     * decimal places, so "2.13.5" gives "21305". Non-digits in a part are ignored.
     */
    @JvmStatic
    fun getVersionNumberMax(context: Context): String {
        val parts = getVersionName(context).split('.')
        var number = 0L
        for (i in 0 until 3) {
            val part = parts.getOrNull(i)?.filter { it.isDigit() }?.take(2)?.toLongOrNull() ?: 0L
            number = number * 100 + part
        }
        return number.toString()
    }

    /** Version of this SDK. */
    @JvmStatic
    fun sdkVersion(): String = KitVersions.versionName()
}
