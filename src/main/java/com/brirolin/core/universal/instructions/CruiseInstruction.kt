package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Cruise tracks of a PTZ camera: each track visits a list of preset points, staying [stay]
 * seconds at each.
 *
 * A track travels as: name (32 bytes, only for [TrackType.BY_INDEX]), index, action and number of
 * points (unsigned shorts), then the points (shorts). The list of tracks (command 1142) starts
 * with a reserved int, then type, number of tracks, stay and active track (shorts).
 */
class CruiseInstruction(private val deviceFacade: DeviceFacade) {

    enum class TrackType(val value: Int) {
        BY_INDEX(1),
        BY_INDEX_NO_NAME(2)
    }

    data class Ability(
        val max: Int,
        val type: TrackType
    )

    data class Track(
        val type: TrackType,
        val index: Short,
        val presetPointArray: List<Int>,
        val name: String? = null
    ) : Serializable

    data class CruiseTrackResp(
        val type: TrackType,
        val stay: Int,
        val active: Int,
        val array: List<Track>?
    )

    companion object {
        private const val TAG = "CruiseInstruction_"
        private const val CMD_ABILITY = 1140
        private const val CMD_UPDATE = 1144
        private const val CMD_DELETE = 1146
        private const val CMD_SELECT = 1148
        private const val CMD_AUTO = 1150
        private const val CMD_ENABLE = 1152

        private const val NAME_LENGTH = 32

        private fun onAbilityResponse(consumer: Consumer<Resp<Ability>>, resp: Resp<*>) {
            if (!ResponseLogger.logAndCheck(consumer, "\$consumer", "[ability] resp = ", resp, TAG)) {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
                return
            }
            val data = resp.data as ByteArray?
            val typeValue = if (data != null && data.size >= 8) Packet.byteArrayToShort_Little(data, 4).toInt() else -1
            val type = TrackType.values().firstOrNull { it.value == typeValue }
            if (data == null || type == null) {
                consumer.accept(Resp.error(-1, "data not legal"))
                return
            }
            val max = Packet.byteArrayToShort_Little(data, 6).toInt() and 0xFFFF
            consumer.accept(Resp.success(Ability(max, type)))
        }
    }

    fun ability(consumer: Consumer<Resp<Ability>>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            return
        }
        deviceFacade.instruct
            .create(CMD_ABILITY)
            .data(Packet.intToByteArray_Little(0))
            .send { resp -> onAbilityResponse(consumer, resp) }
        TGLog.i(TAG, "[ability] sent")
    }

    /**
     * Adds the track, or replaces the one with the same index; [stay] applies to all tracks.
     */
    fun update(track: Track, stay: Int, consumer: Consumer<Ret>) {
        val named = track.type == TrackType.BY_INDEX
        val buffer = ByteBuffer
            .allocate(4 + (if (named) NAME_LENGTH else 0) + 6 + track.presetPointArray.size * 2)
            .order(ByteOrder.LITTLE_ENDIAN)
        buffer.putShort(track.type.value.toShort())
        buffer.putShort(stay.toShort())
        if (named) {
            val name = (track.name ?: "").toByteArray(Charsets.UTF_8)
            buffer.put(name, 0, minOf(name.size, NAME_LENGTH))
            buffer.position(4 + NAME_LENGTH)
        }
        buffer.putShort(track.index)
        buffer.putShort(0)
        buffer.putShort(track.presetPointArray.size.toShort())
        track.presetPointArray.forEach { buffer.putShort(it.toShort()) }
        send(CMD_UPDATE, "update", buffer.array(), consumer)
    }

    fun delete(track: Track, consumer: Consumer<Ret>) {
        val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        buffer.putShort(track.type.value.toShort())
        buffer.putShort(track.index)
        send(CMD_DELETE, "delete", buffer.array(), consumer)
    }

    /**
     * Starts cruising along the track [index]; 0 visits all preset points.
     */
    fun select(index: Int, consumer: Consumer<Ret>) {
        send(CMD_SELECT, "select", Packet.intToByteArray_Little(index), consumer)
    }

    /**
     * Starts the device's automatic cruise (a full pan).
     */
    fun auto(consumer: Consumer<Ret>) {
        send(CMD_AUTO, "auto", Packet.intToByteArray_Little(0), consumer)
    }

    fun enable(enable: Boolean, consumer: Consumer<Ret>) {
        send(CMD_ENABLE, "enable", Packet.intToByteArray_Little(if (enable) 1 else 0), consumer)
    }

    private fun send(cmd: Int, action: String, content: ByteArray, consumer: Consumer<Ret>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[$action] device not connected")
            return
        }
        deviceFacade.instruct
            .create(cmd)
            .data(content)
            .send { resp -> IntValueInstruction.notifyRet(TAG, action, consumer, resp) }
        TGLog.i(TAG, "[$action] sent")
    }
}
