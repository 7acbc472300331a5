/*
 * Receives push messages and notification events from the Aliyun push SDK for the camera app.
 * Every callback has an empty body, so messages, in-app notifications, removals, clicks and opens
 * all arrive here and cause no action.
 */
package com.braradex.xcam.push

import android.content.Context
import com.alibaba.sdk.android.push.AliyunMessageIntentService
import com.alibaba.sdk.android.push.notification.CPushMessage

/**
 * Each override leaves the base class's handling of its event unused.
 */
class CamPushIntentService : AliyunMessageIntentService() {
    override fun onMessage(context: Context?, message: CPushMessage?) {
    }

    override fun onNotification(context: Context?, title: String?, summary: String?, extraMap: MutableMap<String, String>?) {
    }

    override fun onNotificationReceivedInApp(
            context: Context?,
            title: String?,
            summary: String?,
            extraMap: MutableMap<String, String>?,
            openType: Int,
            openActivity: String?,
            openUrl: String?
    ) {
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
    }

    override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {
    }

    override fun onNotificationOpened(context: Context?, title: String?, summary: String?, extraMap: String?) {
    }
}
