package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

/**
 * Network signal strength of the device.
 */
class SignalLevelInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * [signalLevel] in percent; [networkType] 0 wired, 1 Wi-Fi, 2 4G.
     */
    data class Signal(
        val signalLevel: Int,
        val networkType: Int
    )

    companion object {
        private const val TAG = "SignalLevelInstruction_"

        /** signal level request; the reply holds level (int) and network type (int) */
        private const val CMD_SIGNAL_LEVEL = 1064

        private fun onCurrentResponse(consumer: Consumer<Resp<Signal>>, resp: Resp<*>) {
            if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[current] resp = ", resp, TAG)) {
                val data = resp.data as ByteArray?
                if (data == null || data.size < 8) {
                    consumer.accept(Resp.error(-1, "data size not legal: ${data?.size ?: 0}"))
                    return
                }
                val level = Packet.byteArrayToInt_Little(data, 0)
                val type = Packet.byteArrayToInt_Little(data, 4)
                consumer.accept(Resp.success(Signal(level, type)))
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    fun current(consumer: Consumer<Resp<Signal>>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
            return
        }
        deviceFacade.instruct
            .create(CMD_SIGNAL_LEVEL)
            .data(ByteArray(1))
            .send { resp -> onCurrentResponse(consumer, resp) }
        TGLog.i(TAG, "[current] sent")
    }
}
