/*
 * Keeps a registry of VideoCapability plugins and runs lifecycle calls over them in registration
 * order. It also chains them as a bitmap processing pipeline and asks a server which of them are
 * verified. init initialises each capability first and then sends an asynchronous request, whose
 * response fills verifiedCapabilities. Until that response is parsed, isCapabilityVerified returns
 * false. Each response value is Base64 text XORed with a fixed key, which decodes to JSON carrying
 * a boolean status.
 */
package com.brirolin.core.ability

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.tg.appcommon.android.TGLog
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.JvmStatic
import kotlin.text.Charsets

/**
 * 视频能力核心
 */
object VideoCapabilityCore {
    /**
     * A concurrent queue, so iteration and registration may overlap. registerVideoCapability keeps
     * names unique.
     */
    private val capabilities = ConcurrentLinkedQueue<VideoCapability>()
    /**
     * Maps a capability name to its server-reported status. It is written only in
     * parseVerifyResponse and read by isCapabilityVerified.
     */
    private val verifiedCapabilities = HashMap<String, Boolean>()
    private val xorKey = "XOR_KEY_PLACEHOLDER".toByteArray(Charsets.UTF_8)

    fun decodeXorBase64(encoded: String?): String {
        // Null or empty input returns "" without decoding.
        if (TextUtils.isEmpty(encoded)) return ""
        val bytes = Base64.decode(encoded, Base64.DEFAULT)
        for (i in bytes.indices) {
            // The key repeats cyclically: byte i is XORed with key byte i mod key length, so byte
            // 20 of a 19-byte key uses key byte 1.
            bytes[i] = (bytes[i].toInt() xor xorKey[i % xorKey.size].toInt()).toByte()
        }
        return String(bytes, Charsets.UTF_8)
    }

    @JvmStatic
    fun destroy() {
        for (capability in capabilities) {
            capability.destroy()
        }
    }

    @JvmStatic
    fun init(context: Context?) {
        for (capability in capabilities) {
            capability.init(context)
        }

        // 获取插件能力的验证结果状态
        fetchSuperCapabilities();
    }

    @JvmStatic
    fun isCapabilityVerified(name: String): Boolean {
        return verifiedCapabilities[name] ?: false
    }

    @JvmStatic
    fun process(bitmap: Bitmap?): Bitmap? {
        var current = bitmap
        for (capability in capabilities) {
            // Each capability receives the previous one's output, so registration order decides
            // the pipeline order, and any stage may receive null.
            current = capability.process(current)
        }
        return current
    }

    @JvmStatic
    fun registerVideoCapability(capability: VideoCapability?) {
        if (capability == null) return
        // A duplicate name is only logged, and the first instance registered stays in place.
        for (c in capabilities) {
            if (c.name() == capability.name()) {
                TGLog.i("VideoCapabilityCore_", "${capability.name()} registerVideoCapability: already registered")
                return
            }
        }
        capabilities.add(capability)
        TGLog.i("VideoCapabilityCore_", "${capability.name()} registerVideoCapability: success")
    }

    private fun fetchSuperCapabilities() {
        // 利用 request.params 机制添加自定义参数
        val params = HashMap<String, String>()
        for (capability in capabilities) {
            params["name"] = capability.name()!!
        }

        Http.build()
            .path("v2/config/super-capability")
            .params(params)
            .get(this::parseVerifyResponse)
    }

    private fun parseVerifyResponse(response: HttpResponse) {
        if (response.isSuccess()) {
            try {
                val type = object : TypeToken<Map<String, String>>() {}.type
                // Values are expected as encoded strings keyed by capability name. A null parse
                // result is logged as EMPTY.
                val respMap = response.parse(type) as Map<String, String>?
                if (respMap != null) {
                    for ((key, value) in respMap) {
                        val decoded = decodeXorBase64(value)

                        // 解析解码后的 JSON 中的 status 字段
                        val el = JsonParser().parse(decoded)
                        // A non-object JSON value or a missing status field throws. The catch
                        // below then ends the whole loop, so later entries are not stored.
                        val status = el.asJsonObject.get("status").asBoolean

                        // Response keys are stored as given. Names absent from the response keep
                        // their earlier value or default to false.
                        verifiedCapabilities[key] = status
                        TGLog.i("VideoCapabilityCore_", "[parse] success ret $key -> $status")
                    }
                } else {
                    TGLog.i("VideoCapabilityCore_", "[parse] respMap EMPTY")
                }
            } catch (e: Throwable) {
                TGLog.i("VideoCapabilityCore_", "[parse] exception: $e")
            }
        } else {
            TGLog.i("VideoCapabilityCore_", "[parse] CODE = ${response.code} , ERROR = ${response.message}")
        }
    }
}
