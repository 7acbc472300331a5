/*
 * Wraps a device command channel in callback-style operations: querying and setting an on/off
 * switch, querying feature and setting properties, pulling a user-defined JSON object out of those
 * properties, and rebooting. Each public method first checks deviceFacade.connected(). If it is
 * not connected, the method reports code -1 with "device not connected" to the consumer and sends
 * nothing. Otherwise it builds a command with instruct.create, an optional payload and send, and
 * the response goes to a companion handler that turns the raw Resp into a typed Resp or Ret. The
 * only state is the injected facade.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.alibaba.fastjson.JSON
import com.welveto.custom.base.DeviceFeatureSettings
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

/**
 * 通用指令
 */
class BasicInstruction internal constructor(private val deviceFacade: DeviceFacade) {

    /**
     * The handlers are static and receive the consumer explicitly, so no handler reads instance
     * state; each one calls its consumer once on every path.
     */
    companion object {
        const val LOG_TAG = "BasicInstruction_"

        @JvmStatic
        private fun onQueryDeviceSwitchResp(consumer: Consumer<Resp<Boolean>>, resp: Resp<*>) {
            // Only when logAndCheck returns true is the payload read; otherwise the error path
            // keeps the device's code and message, falling back to -1 and "unknown error" when
            // either is null.
            if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[queryDeviceSwitch] resp = ", resp, LOG_TAG)) {
                // Only an int value of exactly 1 counts as on: a decoded 1 yields true, while 0 or
                // 2 yields false.
                val result = Packet.byteArrayToInt_Little(resp.data as ByteArray, 0) == 1
                consumer.accept(Resp.success(result)) // 如果是开启了,就是true,没有开启,就是false
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        @JvmStatic
        private fun onQueryPropertiesResp(consumer: Consumer<Resp<DeviceProperties>>, resp: Resp<*>) {
            if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[queryProperties] resp ", resp, LOG_TAG)) {
                // The same payload bytes are parsed into the settings response and also kept as
                // text, so callers get both the structured maps and the raw JSON.
                var switchProperties: DeviceFeatureSettings.DeviceFeatureSettingsResp? = null
                val originJSON: String // 设备返回的原始 json
                try {
                    switchProperties = JSON.parseObject(resp.data!! as ByteArray, DeviceFeatureSettings.DeviceFeatureSettingsResp::class.java)
                    originJSON = String(resp.data as ByteArray? ?: ByteArray(0))
                    if (switchProperties != null) {
                        // The constructor is positional: feature fills abilities and setting fills
                        // the deprecated attributes field.
                        consumer.accept(
                            Resp.success(
                                DeviceProperties(switchProperties.feature, switchProperties.setting, originJSON)
                            )
                        )
                        return
                    }
                    // Parsing returned null without throwing; the "(1)" and "(2)" suffixes tell
                    // this case apart from an exception.
                    consumer.accept(Resp.error(-1, "parse as json failed (1)"))
                } catch (e: Throwable) {
                    TGLog.i(LOG_TAG, "[queryProperties] error parse : " + e.message)
                    consumer.accept(Resp.error(-1, "parse as json failed (2) : ${e.message}"))
                    return
                }
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        @JvmStatic
        private fun onQueryUserDefineFeatureResp(consumer: Consumer<Resp<JsonObject>>, resp: Resp<DeviceProperties>) {
            // This also forwards a "device not connected" error coming from queryProperties
            // unchanged.
            if (!resp.success) {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
                return
            }

            // The run block returns true when it has already called the consumer and false when it
            // has not. If the data or abilities are null, or the parsed root is null, the result
            // is false, and the generic error below is sent instead. This keeps the consumer to
            // exactly one call.
            var result = resp.data?.abilities?.run {
                when {
                    this.containsKey("UDF") -> {
                        val json = this["UDF"] // 可能是一个 json 字符串
                        return@run try {
                            // Gson's asJsonObject throws when the value is valid JSON but not an
                            // object, for example an array. The catch below turns that case into
                            // an error that includes the raw string.
                            val root = JsonParser().parse(json).asJsonObject
                            if (root != null) {
                                consumer.accept(Resp.success(root))
                                true
                            } else false
                        } catch (e: Exception) {
                            consumer.accept(Resp.error(-1, "Failed to parse as json: $json"))
                            true
                        }
                    }
                    else -> {
                        consumer.accept(Resp.error(-1, "no \"UDF\" provided by device."))
                        return@run true
                    }
                }
            } ?: false      // false 的情况有两种：1) data 为 null; 2) resp.data.abilities 为 null

            if (!result) {
                // Reached only when no branch above has called the consumer.
                consumer.accept(Resp.error(-1, "Failed to query features."))
            }
        }

        @JvmStatic
        private fun onRebootResp(consumer: Consumer<Ret>, resp: Resp<*>) {
            // A successful reply carries no payload of interest; the handler only reports success
            // or failure.
            if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[reboot] resp = ", resp, LOG_TAG)) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        @JvmStatic
        private fun onSetDeviceSwitchResp(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[setDeviceSwitch] resp = ", resp, LOG_TAG)) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    /**
     * 查询设备功能开关
     *
     * @param consumer true:设备处于开启状态, false: 设备处于关闭状态
     */
    fun queryDeviceSwitch(consumer: Consumer<Resp<Boolean>>) {

        // When the device is disconnected, the consumer is called right away on the caller's
        // thread, before this method returns.
        if (deviceFacade.connected()) {
            // 查询设备开关状态
            deviceFacade.instruct.create(1046)
                    .data(ByteArray(1))
                    .send { resp -> onQueryDeviceSwitchResp(consumer, resp) }
            TGLog.i(LOG_TAG, "[queryDeviceSwitch] sent")
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(LOG_TAG, "[queryDeviceSwitch] device not connected")
        }
    }

    /**
     * 查询设备属性
     */
    fun queryProperties(consumer: Consumer<Resp<DeviceProperties>>) {
        if (deviceFacade.connected()) {
            // 查询设备功能与设置
            deviceFacade.instruct.create(32804)
                    .send { resp -> onQueryPropertiesResp(consumer, resp) }
            TGLog.i(LOG_TAG, "[queryProperties] sent")
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(LOG_TAG, "[queryProperties] device not connected")
        }
    }

    /**
     * 查询设备的用户自定义功能, 若成功执行,最终会返回一个 json 对象
     */
    fun queryUserDefineFeature(consumer: Consumer<Resp<JsonObject>>) {
        // Chaining through queryProperties means this method inherits its connection check and
        // parsing errors, and adds the UDF lookup on top.
        queryProperties { resp -> onQueryUserDefineFeatureResp(consumer, resp) }
    }

    /**
     * 重启设备
     */
    fun reboot(consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            // 重启指令
            deviceFacade.instruct.create(32784)
                    .data(ByteArray(1))
                    .send { resp -> onRebootResp(consumer, resp) }
            TGLog.i(LOG_TAG, "[reboot] sent")
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(LOG_TAG, "[reboot] device not connected")
        }
    }

    /**
     * 设置设备开关。
     *
     * @param on 为true 表示开启, 为false 表示关闭
     */
    fun setDeviceSwitch(on: Boolean, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            // 设置设备开关状态
            deviceFacade.instruct.create(1044)
                    .data(AVIOCTRLDEFs.Tcis_SetCameraStatus.parseContent((if (on) 1 else 0)))
                    .send { resp -> onSetDeviceSwitchResp(consumer, resp) }
            TGLog.i(LOG_TAG, "[setDeviceSwitch] sent")
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(LOG_TAG, "[setDeviceSwitch] device not connected")
        }
    }

    /**
     * 设备属性
     *
     * 同时存放多种格式
     */
    data class DeviceProperties(
            val abilities: Map<String, String>? = null,
            @Deprecated(message = "DO NOT USE ! Will be delete in a few days", level = DeprecationLevel.ERROR)
            val attributes: Map<String, String>? = null,
            val originJSON: String? = null            // json 字符串数据
    )
}
