/*
 * Popup target for system push notifications opened through the Aliyun SDK. It records which
 * device the notification concerns and then hands off to the splash screen.
 */
package com.obnevo.pay

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import com.alibaba.sdk.android.push.AndroidPopupActivity
import com.braradex.core.common.utils.AccountPreference
import com.braradex.xcam.SplashActivity
import com.obnevo.R

class ThirdPushPopupActivity : AndroidPopupActivity() {
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        setContentView(R.layout.activity_third_push_popup)
    }

    override fun onSysNoticeOpened(title: String?, summary: String?, extraMap: MutableMap<String, String>?) {
        // The "uuid" extra is used first, and "device_id" only when "uuid" is missing.
        val deviceId = extraMap?.get("uuid") ?: extraMap?.get("device_id")
        val tag = extraMap?.get("tag") ?: ""
        // For notifications tagged "share", the device id is not stored. A missing tag counts as
        // "".
        if (tag != "share") {
            if (!deviceId.isNullOrEmpty()) {
                AccountPreference.setWillOpenNotifyDeviceId(deviceId)
            }
        }
        // The popup always launches SplashActivity and closes, whether or not an id was stored.
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }
}
