package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

/**
 * The Wi-Fi network of a bound device: which one it is on, and switching it to another.
 */
class WiFiInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * [ssid] of the network the device is on and its signal in percent.
     */
    data class CurrentWiFi(
        val ssid: String?,
        val signal: Int = 0
    )

    companion object {
        private const val TAG = "WiFiInstruction_"

        /** 0x8006: Wi-Fi settings (ssid 64, password 64, user id, token 48); answered with 0x8007 */
        private const val CMD_SET_WIFI = 32774

        /** 0x344: network information; the reply holds ssid (64) and signal (int) */
        private const val CMD_GET_NETWORK_INFO = 836

        private fun onCurrentResponse(consumer: Consumer<Resp<CurrentWiFi>>, resp: Resp<*>) {
            if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[current] resp = ", resp, TAG)) {
                val data = resp.data as ByteArray?
                if (data == null || data.size < 64) {
                    consumer.accept(Resp.error(-1, "data size not legal: ${data?.size ?: 0}"))
                    return
                }
                val ssid = String(data, 0, 64, Charsets.UTF_8).substringBefore('\u0000')
                val signal = if (data.size >= 68) Packet.byteArrayToInt_Little(data, 64) else 0
                consumer.accept(Resp.success(CurrentWiFi(ssid, signal)))
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    fun current(consumer: Consumer<Resp<CurrentWiFi>>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
            return
        }
        deviceFacade.instruct
            .create(CMD_GET_NETWORK_INFO)
            .data(ByteArray(4))
            .send { resp -> onCurrentResponse(consumer, resp) }
        TGLog.i(TAG, "[current] sent")
    }

    /**
     * Tells the device to switch to the Wi-Fi [ssid]; it stays bound to the signed-in user, so no
     * bind token is sent.
     */
    fun update(ssid: String, password: String, consumer: Consumer<Ret>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[update] device not connected")
            return
        }
        val content = AVIOCTRLDEFs.EcpQrcodeContent.parseContent(
            ssid, password, HttpConfigurations.getInstance().userId(), ""
        )
        deviceFacade.instruct
            .create(CMD_SET_WIFI)
            .data(content)
            .send { resp -> IntValueInstruction.notifyRet(TAG, "update", consumer, resp) }
        TGLog.i(TAG, "[update] sent, ssid = $ssid")
    }
}
