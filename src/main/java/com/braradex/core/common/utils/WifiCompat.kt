package com.braradex.core.common.utils

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

object WifiCompat {

    /**
     * Opens the system Wi-Fi picker: the Wi-Fi panel from Android 10 on, the Wi-Fi settings
     * before.
     */
    fun open(context: Context) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent(Settings.Panel.ACTION_WIFI)
        } else {
            Intent(Settings.ACTION_WIFI_SETTINGS)
        }
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
