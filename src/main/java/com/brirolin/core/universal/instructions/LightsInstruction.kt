/*
 * Queries and sets a device light's mode over the device's instruction channel. currentMode sends
 * command 32786, and notifyCurrentMode turns the reply's byte at index 8 into a LightMode.
 * updateMode sends command 32788 carrying the chosen mode's value, and notifyUpdateMode reports
 * plain success or failure. Both requests and their raw responses are logged under LOG_TAG, and
 * results reach the caller's consumer inside the send callback.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

class LightsInstruction(val deviceFacade: DeviceFacade) {

    /**
     * value is the number exchanged with the device. Any number other than 0, 1 or 2 maps to
     * UNDEFINE.
     */
    enum class LightMode(val value: Int) {
        UNDEFINE(-1), CLOSE(0), ON(1), AUTO(2);
    }
    data class Mode (
        val supportModeSize: Int,
        val currentMode: LightMode = LightMode.UNDEFINE,
    )

    companion object {

        private const val LOG_TAG = "PictureInstruction_"

        private fun notifyCurrentMode(
            consumer: Consumer<Resp<LightMode>>, resp: Resp<*>) {
            TGLog.i(LOG_TAG, "[currentMode] resp = $resp")
            if (resp.success) {
                val modeSize = Packet.byteArrayToInt_Little(resp.data as ByteArray?, 4)
                // The byte is signed, so 0xFF reads as -1. Null data also yields -1, and both
                // cases end as UNDEFINE.
                val mode = (resp.data as ByteArray?)?.get(8)?.toInt() ?: -1
                val lightsMode = when (mode) {
                    LightMode.CLOSE.value -> LightMode.CLOSE
                    LightMode.ON.value -> LightMode.ON
                    LightMode.AUTO.value -> LightMode.AUTO
                    else -> LightMode.UNDEFINE
                }
                consumer.accept(Resp.success(lightsMode))
            } else {
                // If a failed response lacks a code or a message, they fall back to -1 and
                // "unknown error".
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        public fun notifyUpdateMode(consumer: Consumer<Ret>, resp: Resp<*>) {
            TGLog.i(LOG_TAG, "[updateMode] resp = $resp")
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    public fun currentMode(consumer: Consumer<Resp<LightMode>>) {
        TGLog.i(LOG_TAG, "[currentMode] ...")
        deviceFacade.instruct
            .create(32786)
            .data(ByteArray(1))
            .send { resp -> notifyCurrentMode(consumer, resp) }
    }

    public fun updateMode(mode: LightMode, consumer: Consumer<Ret>) {
        TGLog.i(LOG_TAG, "[updateMode] mode = $mode")
        deviceFacade.instruct
            .create(32788)
            .data(AVIOCTRLDEFs.SMsgAVIoctrlSetDoubleLightReq.parseContent(mode.value))
            .send { resp -> notifyUpdateMode(consumer, resp) }
    }

}
