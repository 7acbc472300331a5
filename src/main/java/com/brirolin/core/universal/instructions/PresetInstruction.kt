package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Instruction
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Preset points of a PTZ camera. How a device keeps them is its [PresetType]: by index or by
 * position, with or without a name.
 *
 * A point travels as: name (32 bytes, only for the named types), index (short), reserved (short),
 * x, y, z (float). The list reply starts with a reserved int, the type (short) and the number of
 * points (short); the ability reply with a reserved int, the type (short) and the maximum number
 * of points (short).
 */
class PresetInstruction(private val deviceFacade: DeviceFacade) {

    enum class PresetType(val value: Int) {
        BY_INDEX(1),
        BY_INDEX_NO_NAME(2),
        BY_POSITION(3),
        BY_POSITION_NO_NAME(4);

        val named: Boolean
            get() = this == BY_INDEX || this == BY_POSITION
    }

    data class Ability(
        val max: Int,
        val type: PresetType
    )

    data class PresetPoint(
        val type: PresetType,
        val index: Short?,
        val name: String?,
        val coordinate: Coordinate?
    )

    data class PresetPointResp(
        val type: PresetType,
        val array: List<PresetPoint>?
    )

    companion object {
        private const val TAG = "PresetInstruction_"
        private const val CMD_ABILITY = 1130
        private const val CMD_ALL = 1132
        private const val CMD_UPDATE = 1134
        private const val CMD_DELETE = 1136

        /** sent by the device when the PTZ has reached a preset point: index (int) */
        private const val CMD_REACHED = 1138

        private const val NAME_LENGTH = 32

        private fun typeOf(value: Int): PresetType? = PresetType.values().firstOrNull { it.value == value }

        private fun onAbilityResponse(consumer: Consumer<Resp<Ability>>, resp: Resp<*>) {
            if (!ResponseLogger.logAndCheck(consumer, "\$consumer", "[ability] resp = ", resp, TAG)) {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
                return
            }
            val data = resp.data as ByteArray?
            val type = if (data != null && data.size >= 8) typeOf(Packet.byteArrayToShort_Little(data, 4).toInt()) else null
            if (data == null || type == null) {
                consumer.accept(Resp.error(-1, "data not legal"))
                return
            }
            val max = Packet.byteArrayToShort_Little(data, 6).toInt() and 0xFFFF
            consumer.accept(Resp.success(Ability(max, type)))
        }

        private fun onAllResponse(consumer: Consumer<Resp<PresetPointResp>>, resp: Resp<*>) {
            if (!ResponseLogger.logAndCheck(consumer, "\$consumer", "[all] resp = ", resp, TAG)) {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
                return
            }
            val data = resp.data as ByteArray?
            val type = if (data != null && data.size >= 8) typeOf(Packet.byteArrayToShort_Little(data, 4).toInt()) else null
            if (data == null || type == null) {
                consumer.accept(Resp.error(-1, "data not legal"))
                return
            }
            val count = Packet.byteArrayToShort_Little(data, 6).toInt() and 0xFFFF
            val entryLength = (if (type.named) NAME_LENGTH else 0) + 16
            val points = ArrayList<PresetPoint>()
            var offset = 8
            for (i in 0 until count) {
                if (data.size - offset < entryLength) break
                var name: String? = null
                if (type.named) {
                    name = String(data, offset, NAME_LENGTH, Charsets.UTF_8).substringBefore('\u0000')
                    offset += NAME_LENGTH
                }
                val index = Packet.byteArrayToShort_Little(data, offset)
                val x = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(data, offset + 4))
                val y = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(data, offset + 8))
                val z = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(data, offset + 12))
                offset += 16
                points.add(PresetPoint(type, index, name, Coordinate(x, y, z)))
            }
            TGLog.i(TAG, "[all] type = $type, count = ${points.size}")
            consumer.accept(Resp.success(PresetPointResp(type, points)))
        }
    }

    private var reachedListener: Consumer<Int>? = null

    private val reachedObserver = Consumer<Instruction> { instruction ->
        val data = instruction.data
        if (instruction.id == CMD_REACHED && data != null && data.size >= 4) {
            reachedListener?.accept(Packet.byteArrayToInt_Little(data, 0))
        }
    }

    /**
     * Receives the index of each preset point the PTZ reaches; null stops listening.
     */
    fun setOnPresetPointReachedListener(listener: Consumer<Int>?) {
        reachedListener = listener
        if (listener != null) {
            deviceFacade.instruct.observeOnReceive(reachedObserver)
        } else {
            deviceFacade.instruct.unObserveOnReceive(reachedObserver)
        }
    }

    fun ability(consumer: Consumer<Resp<Ability>>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            return
        }
        deviceFacade.instruct
            .create(CMD_ABILITY)
            .data(ByteArray(4))
            .send { resp -> onAbilityResponse(consumer, resp) }
        TGLog.i(TAG, "[ability] sent")
    }

    fun all(consumer: Consumer<Resp<PresetPointResp>>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            return
        }
        deviceFacade.instruct
            .create(CMD_ALL)
            .data(ByteArray(4))
            .send { resp -> onAllResponse(consumer, resp) }
        TGLog.i(TAG, "[all] sent")
    }

    /**
     * Adds the point, or replaces the one with the same index.
     */
    fun update(point: PresetPoint, consumer: Consumer<Ret>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Ret.error(-1, "device not connected"))
            return
        }
        val named = point.type.named
        val buffer = ByteBuffer.allocate(2 + 2 + (if (named) NAME_LENGTH else 0) + 16).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putShort(point.type.value.toShort())
        buffer.putShort(0)
        if (named) {
            val name = (point.name ?: "").toByteArray(Charsets.UTF_8)
            buffer.put(name, 0, minOf(name.size, NAME_LENGTH))
            buffer.position(4 + NAME_LENGTH)
        }
        buffer.putShort(point.index ?: 0)
        buffer.putShort(0)
        buffer.putFloat(point.coordinate?.x ?: 0f)
        buffer.putFloat(point.coordinate?.y ?: 0f)
        buffer.putFloat(point.coordinate?.z ?: 0f)
        deviceFacade.instruct
            .create(CMD_UPDATE)
            .data(buffer.array())
            .send { resp -> IntValueInstruction.notifyRet(TAG, "update", consumer, resp) }
        TGLog.i(TAG, "[update] sent, $point")
    }

    fun delete(point: PresetPoint, consumer: Consumer<Ret>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Ret.error(-1, "device not connected"))
            return
        }
        val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putShort(point.type.value.toShort())
        buffer.putShort(point.index ?: 0)
        deviceFacade.instruct
            .create(CMD_DELETE)
            .data(buffer.array())
            .send { resp -> IntValueInstruction.notifyRet(TAG, "delete", consumer, resp) }
        TGLog.i(TAG, "[delete] sent, $point")
    }
}
