package com.brirolin.core.trouble.shooting.qrcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.KitVersions
import com.brirolin.core.backend.service.api.CoreApiUrl
import com.brirolin.core.backend.service.ep.Environment
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.data.structure.Resp
import com.brirolin.module.qrcode.scan.QrCodeBitmap

/**
 * QR code with the facts support needs to look into a problem: app, user, SDK, environment and
 * phone. No token or password is put in it. [create] shows it after the user agrees.
 */
object DebuggingQrcode {

    private const val SIZE = 600

    /**
     * Opens the screen that asks the user's consent and then shows the QR code.
     */
    @JvmStatic
    fun create(context: Context) {
        val intent = Intent(context, DebuggingQrcodeActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Text of the QR code.
     */
    @JvmStatic
    fun content(): String {
        val configurations = HttpConfigurations.getInstance()
        val json = JSONObject()
        json["app_id"] = configurations.appId ?: ""
        json["user_id"] = configurations.userId()
        json["package"] = runCatching { GlobalApplicationContext.application().packageName }.getOrDefault("")
        json["sdk_version"] = KitVersions.versionName()
        json["sdk_commit"] = KitVersions.commitHash()
        json["env"] = runCatching { Environment.current().name }.getOrDefault("")
        json["open_api"] = CoreApiUrl.TG_OPEN_API_HOST
        json["brand"] = Build.BRAND
        json["model"] = Build.MODEL
        json["os"] = "android ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})"
        json["time"] = System.currentTimeMillis()
        return json.toJSONString()
    }

    /**
     * Draws the QR code with the encoder the app installed ([QrCodeBitmap]). Blocking; call it off
     * the main thread.
     */
    @JvmStatic
    fun createBitmapAsync(): Resp<Bitmap> {
        val bitmap = try {
            QrCodeBitmap.create(content(), SIZE, SIZE)
        } catch (e: Throwable) {
            return Resp.error(-1, "qrcode create failed: ${e.message}")
        }
        return if (bitmap != null) Resp.success(bitmap) else Resp.error(-1, "no qrcode encoder installed")
    }
}
