package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The common shape of the device settings that are one number: a query command whose reply starts
 * with the value (little-endian int), and an update command that carries the value the same way.
 */
internal class IntValueInstruction(
    private val deviceFacade: DeviceFacade,
    private val tag: String,
    private val queryCmd: Int,
    private val updateCmd: Int
) {

    companion object {
        fun intsOf(vararg values: Int): ByteArray {
            val buffer = ByteBuffer.allocate(values.size * 4).order(ByteOrder.LITTLE_ENDIAN)
            values.forEach { buffer.putInt(it) }
            return buffer.array()
        }

        fun notifyRet(tag: String, action: String, consumer: Consumer<Ret>, resp: Resp<*>) {
            if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[$action] resp = ", resp, tag)) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    /**
     * Reads the value at [offset] of the reply; the query carries [request].
     */
    fun query(request: ByteArray = ByteArray(4), offset: Int = 0, consumer: Consumer<Resp<Int>>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(tag, "[current] device not connected")
            return
        }
        deviceFacade.instruct
            .create(queryCmd)
            .data(request)
            .send { resp ->
                if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[current] resp = ", resp, tag)) {
                    val data = resp.data as ByteArray?
                    if (data != null && data.size >= offset + 4) {
                        consumer.accept(Resp.success(Packet.byteArrayToInt_Little(data, offset)))
                    } else {
                        consumer.accept(Resp.error(-1, "data size not legal: ${data?.size ?: 0}"))
                    }
                } else {
                    consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
                }
            }
        TGLog.i(tag, "[current] sent")
    }

    fun update(content: ByteArray, consumer: Consumer<Ret>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(tag, "[update] device not connected")
            return
        }
        deviceFacade.instruct
            .create(updateCmd)
            .data(content)
            .send { resp -> notifyRet(tag, "update", consumer, resp) }
        TGLog.i(tag, "[update] sent")
    }

    /**
     * Maps a reply value to [T]; an unknown value is reported as an error.
     */
    fun <T> map(consumer: Consumer<Resp<T>>, resp: Resp<Int>, convert: (Int) -> T?) {
        if (!resp.success) {
            consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            return
        }
        val value = resp.data
        val result = if (value == null) null else convert(value)
        if (result == null) {
            consumer.accept(Resp.error(-1, "unknown value from device: $value"))
        } else {
            consumer.accept(Resp.success(result))
        }
    }
}
