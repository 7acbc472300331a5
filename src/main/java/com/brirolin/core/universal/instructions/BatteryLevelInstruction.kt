package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

/**
 * Battery state of a battery-powered device.
 */
class BatteryLevelInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * [level] in percent (0..100); [mode] 1 while charging, 0 otherwise.
     */
    data class Battery(
        val level: Int,
        val mode: Int = 0
    ) {
        val charging: Boolean
            get() = mode == 1
    }

    companion object {
        private const val TAG = "BatteryLevelInstruction_"

        /** battery status request; the reply holds level (int) and mode (int) */
        private const val CMD_BATTERY_STATUS = 1062

        private fun onCurrentResponse(consumer: Consumer<Resp<Battery>>, resp: Resp<*>) {
            if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[current] resp = ", resp, TAG)) {
                val data = resp.data as ByteArray?
                if (data == null || data.size < 4) {
                    consumer.accept(Resp.error(-1, "data size not legal: ${data?.size ?: 0}"))
                    return
                }
                val level = Packet.byteArrayToInt_Little(data, 0)
                val mode = if (data.size >= 8) Packet.byteArrayToInt_Little(data, 4) else 0
                consumer.accept(Resp.success(Battery(level, mode)))
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    fun current(consumer: Consumer<Resp<Battery>>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
            return
        }
        deviceFacade.instruct
            .create(CMD_BATTERY_STATUS)
            .data(ByteArray(1))
            .send { resp -> onCurrentResponse(consumer, resp) }
        TGLog.i(TAG, "[current] sent")
    }
}
