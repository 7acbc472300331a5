package com.brirolin.feature.binding.prepare

import androidx.core.util.Consumer
import com.google.gson.JsonObject
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog
import java.security.SecureRandom

/**
 * Creates the binding configuration handed to a new camera (as a QR code, over Bluetooth or over
 * its access point): the Wi-Fi it should join, the signed-in user it is bound to and a fresh bind
 * token. The camera reports the token to the platform, and the app polls the platform with it
 * (see DeviceBindingQuery). [DeviceBindingConfigurationParser] reads the fields back.
 */
object DeviceBindingConfiguration {

    private const val TAG = "DeviceBindingConfiguration_"

    internal const val KEY_SSID = "ssid"
    internal const val KEY_PASSWORD = "password"
    internal const val KEY_USER_ID = "user_id"
    internal const val KEY_BIND_TOKEN = "bind_token"

    private const val TOKEN_LENGTH = 32
    private const val TOKEN_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

    private val random = SecureRandom()

    /**
     * Answers with the configuration text, or error -1 when no user is signed in or the SSID is
     * empty.
     */
    @JvmStatic
    fun create(ssid: String, password: String, consumer: Consumer<Resp<String>>) {
        val userId = HttpConfigurations.getInstance().userId()
        if (userId <= 0) {
            TGLog.i(TAG, "[create] no user signed in")
            consumer.accept(Resp.error(-1, "no user signed in"))
            return
        }
        if (ssid.isEmpty()) {
            consumer.accept(Resp.error(-1, "wifi name is empty"))
            return
        }
        val root = JsonObject()
        root.addProperty(KEY_SSID, ssid)
        root.addProperty(KEY_PASSWORD, password)
        root.addProperty(KEY_USER_ID, userId.toString())
        root.addProperty(KEY_BIND_TOKEN, createBindToken())
        TGLog.i(TAG, "[create] ssid = $ssid, userId = $userId")
        consumer.accept(Resp.success(root.toString()))
    }

    private fun createBindToken(): String {
        val builder = StringBuilder(TOKEN_LENGTH)
        repeat(TOKEN_LENGTH) {
            builder.append(TOKEN_CHARS[random.nextInt(TOKEN_CHARS.length)])
        }
        return builder.toString()
    }
}
