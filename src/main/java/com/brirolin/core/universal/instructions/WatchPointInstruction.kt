package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

/**
 * The watch point of a PTZ camera: the preset it returns to after [WatchPoint.idleTime] seconds
 * without being moved; point -1 means none. Requests and replies carry point (int) and idle time
 * (int).
 */
class WatchPointInstruction(private val deviceFacade: DeviceFacade) {

    data class WatchPoint(
        val point: Int,
        val idleTime: Int
    )

    companion object {
        private const val TAG = "WatchPointInstruction_"
        private const val CMD_SET_WATCH_POINT = 1110
        private const val CMD_GET_WATCH_POINT = 1112

        private fun onCurrentResponse(consumer: Consumer<Resp<WatchPoint>>, resp: Resp<*>) {
            if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[current] resp = ", resp, TAG)) {
                val data = resp.data as ByteArray?
                if (data == null || data.size < 8) {
                    consumer.accept(Resp.error(-1, "data size not legal: ${data?.size ?: 0}"))
                    return
                }
                val point = Packet.byteArrayToInt_Little(data, 0)
                val idleTime = Packet.byteArrayToInt_Little(data, 4)
                consumer.accept(Resp.success(WatchPoint(point, idleTime)))
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    fun current(consumer: Consumer<Resp<WatchPoint>>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
            return
        }
        deviceFacade.instruct
            .create(CMD_GET_WATCH_POINT)
            .data(ByteArray(8))
            .send { resp -> onCurrentResponse(consumer, resp) }
        TGLog.i(TAG, "[current] sent")
    }

    fun update(watchPoint: WatchPoint, consumer: Consumer<Ret>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[update] device not connected")
            return
        }
        deviceFacade.instruct
            .create(CMD_SET_WATCH_POINT)
            .data(IntValueInstruction.intsOf(watchPoint.point, watchPoint.idleTime))
            .send { resp -> IntValueInstruction.notifyRet(TAG, "update", consumer, resp) }
        TGLog.i(TAG, "[update] sent, $watchPoint")
    }
}
