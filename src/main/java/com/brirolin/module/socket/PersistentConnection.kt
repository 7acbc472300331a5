/*
 * Wraps SocketIoManager in a singleton that restarts, stops and addresses a socket connection.
 * launch queues a teardown on the main-thread handler and then a fresh start 3 seconds later.
 * destroy first clears those pending posts and then queues its own teardown. url and
 * localServerUrl build websocket addresses from the mutable fields and a stored preference.
 */
package com.brirolin.module.socket

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.PreferenceUtil
import com.brirolin.core.backend.service.api.CoreApiUrl
import com.tg.appcommon.android.TGLog
import kotlin.jvm.JvmStatic

object PersistentConnection {
    @JvmStatic
    var personalizedServerUrl: String = ""

    @JvmStatic
    var localDeviceIp: String = ""

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * it will break last connection, and create a new connection.
     */
    @JvmStatic
    fun launch(userId: Int) {
        TGLog.i("_Persistent__Wrapper_", "[launch] userId = $userId")
        // The teardown is posted without delay, so on the shared main looper queue it runs before
        // the delayed start below.
        mainHandler.post(Runnable {
            disconnectNow()
        })
        // The start fires 3000 ms after posting, on the main thread, with fixed zero and empty
        // extra arguments.
        mainHandler.postDelayed(Runnable {
            startConnection(userId)
        }, 3000)
    }

    private fun disconnectNow() {
        SocketIoManager.destroyConnection(GlobalApplicationContext.application())
    }

    private fun startConnection(userId: Int) {
        SocketIoManager.launchService(GlobalApplicationContext.application(), userId, 0, "", "")
    }

    private fun disconnect() {
        SocketIoManager.destroyConnection(GlobalApplicationContext.application())
    }

    @JvmStatic
    fun destroy() {
        TGLog.i("_Persistent__Wrapper_", "[destroy] ")
        // Removing every queued callback cancels any start still waiting from launch, so it cannot
        // reconnect after this teardown.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.post({
            disconnect()
        })
    }

    @JvmStatic
    fun localServerUrl(): String {
        // An empty IP yields an empty string rather than a malformed address.
        if (TextUtils.isEmpty(localDeviceIp)) return ""
        val locUrl = "ws://$localDeviceIp:3576/"
        TGLog.i("_Persistent__Wrapper_", "[localServerUrl] use platform-url = $locUrl")
        return locUrl
    }

    @JvmStatic
    fun url(): String {
        // A non-empty personalized URL wins and is returned without the scheme rewriting below.
        if (!TextUtils.isEmpty(personalizedServerUrl)) {
            TGLog.i("_Persistent__Wrapper_", "[url] use personalized-url = $personalizedServerUrl")
            return personalizedServerUrl
        }
        var platformUrl = CoreApiUrl.TG_WS
        // A non-empty stored preference overrides CoreApiUrl.TG_WS.
        val platformUrlFromSp = PreferenceUtil.getString(GlobalApplicationContext.application(), "pre_websocket_url")
        if (!TextUtils.isEmpty(platformUrlFromSp)) {
            platformUrl = platformUrlFromSp
        }
        platformUrl = platformUrl.replace("https://", "wss://")
        platformUrl = platformUrl.replace("http://", "ws://")

        TGLog.i("_Persistent__Wrapper_", "[url] use platform-url = $platformUrl")
        return platformUrl
    }
}
