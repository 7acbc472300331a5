/*
 * Sends numbered instructions through a DeviceFacade to read the feeder configuration, read or
 * replace its feeding schedule, and trigger a manual feed. Each public method first checks the
 * connection and, if there is none, fails the consumer at once. Otherwise it sends a byte payload,
 * and a companion handler parses the reply into a Resp or Ret. Each handler checks for a failed
 * response, null data and a reply shorter than 4 bytes before it reads any little-endian fields.
 * Schedule entries use one 8-byte layout that encodePlans writes and handlePlansResponse reads
 * back, after a 4-byte count.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.readable
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet
import java.nio.ByteBuffer

class FeederInstruction(private val deviceFacade: DeviceFacade) {

    companion object {
        const val TAG = "FeederInstruction_"

        /**
         * Reads maxTimers from bytes 0–3 and maxServings from bytes 4–7, both little-endian. A
         * reply of 4 to 7 bytes still succeeds, with maxServings set to 0. A failed response
         * passes on its code, or -1 if there is none, and its message, or an empty string.
         */
        private fun handleCurrentResponse(consumer: Consumer<Resp<FeederConfig>>, resp: Resp<*>) {
            if (resp.success) {
                //start parse
                val data = resp.data as ByteArray?
                data?.let {
                    //检查长度
                    val size = it.size
                    if (size >= 4) {
                        val maxTimers = Packet.byteArrayToInt_Little(it, 0)
                        val maxServings = if (size >= 8) {
                            Packet.byteArrayToInt_Little(it, 4)
                        } else {
                            0
                        }
                        val config = FeederConfig(maxTimers, maxServings)
                        consumer.accept(Resp.success(config))
                    } else {
                        //length error
                        consumer.accept(
                            Resp.error(
                                -1,
                                "device response with illegal size: ${it.readable()}"
                            )
                        )
                    }
                } ?: consumer.accept(Resp.error(-1, "data null"))
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }

        private fun handlePlansResponse(
            consumer: Consumer<Resp<List<FeederPlan>>>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                //start parse
                val data = resp.data as ByteArray?
                data?.let {
                    //检查长度
                    val size = it.size
                    if (size >= 4) {
                        // The declared count is limited to the entries that actually fit. For
                        // example, a 20-byte reply that declares 5 plans gives (20-4)/8 = 2, so
                        // only two entries are parsed. A negative declared count gives an empty
                        // range and so an empty list.
                        val length = minOf(Packet.byteArrayToInt_Little(data, 0), (size - 4) / 8)
                        val list = arrayListOf<FeederPlan>()
                        for (i in 0 until length) {
                            // Entry i starts at byte 4 + 8i, so entry 1 spans bytes 12–19.
                            val index = 4 + i * 8
                            val time = Time(
                                it[index],
                                it[index + 1],
                                it[index + 2],
                                it[index + 3]
                            )
                            // Only the exact byte 0x01 means enabled; any other value reads as
                            // false.
                            val state = it[index + 4] == 0x01.toByte()
                            // The byte is signed, so values 0x80 and above become negative ints.
                            val repeat = it[index + 5].toInt()
                            // The serving count is the two little-endian bytes at entry offsets 6
                            // and 7.
                            val serving = Packet.byteArrayToShort_Little2(it, index + 6)
                            list.add(FeederPlan(time, state, repeat, serving.toInt()))
                        }
                        consumer.accept(Resp.success(list))
                    } else {
                        consumer.accept(
                            Resp.error(
                                -1,
                                "device response with illegal size: ${it.readable()}"
                            )
                        )
                    }
                } ?: consumer.accept(Resp.error(-1, "data null"))
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }

        /**
         * Success needs a reply of at least 4 bytes whose byte at index 4 equals 0x00. A reply of
         * exactly 4 bytes has no index 4, so it falls back to 0x01 and is reported as device error
         * -2.
         */
        private fun handleFeedResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (resp.success) {
                //start parse

                (resp.data as ByteArray?)?.let {
                    //检查长度
                    val size = it.size
                    if (size >= 4) {
                        val data = resp.data as ByteArray?
                        val byte = data?.getOrNull(4) ?: 0x01.toByte()
                        if (byte == 0x00.toByte()) {
                            consumer.accept(Ret.success())
                        } else {
                            consumer.accept(Ret.error(-2, "device told error"))
                        }
                    } else {
                        consumer.accept(Ret.error(-1, "device response with illegal size"))
                    }
                } ?: consumer.accept(Ret.error(-1, "data null"))
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
        }

        /**
         * Only the reply length is checked; any reply of 4 or more bytes counts as success,
         * whatever its contents.
         */
        private fun handleUpdateResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (resp.success) {
                //start parse
                (resp.data as ByteArray?)?.let {
                    //检查长度
                    val size = it.size
                    if (size >= 4) {
                        consumer.accept(Ret.success())
                    } else {
                        consumer.accept(Ret.error(-1, "device response with illegal size"))
                    }
                } ?: consumer.accept(Ret.error(-1, "data null"))
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
        }
    }


    /**
     * The fields map to the wire layout as four time bytes, a state byte, the low byte of repeat
     * and the low 16 bits of serving.
     */
    data class FeederPlan(var time: Time, var state: Boolean = false, var repeat: Int, var serving: Int)

    data class FeederConfig(var maxTimers: Int, var maxServings: Int)

    //当前设置
    fun current(consumer: Consumer<Resp<FeederConfig>>) {
        if (deviceFacade.connected()) {
            // The query carries an 8-byte zero payload; the reply goes to handleCurrentResponse.
            deviceFacade.instruct.create(1280)
                .data(ByteArray(8))
                .send { r ->
                    handleCurrentResponse(consumer, r)
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))

        }
    }

    //当前的喂食设置
    fun currentPlans(consumer: Consumer<Resp<List<FeederPlan>>>) {
        if (deviceFacade.connected()) {
            // Same zero payload as current(); the reply is parsed as a count followed by 8-byte
            // plan entries.
            deviceFacade.instruct.create(1284)
                .data(ByteArray(8))
                .send { r ->
                    handlePlansResponse(consumer, r)
                }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    //执行喂食
    fun feed(servings: Int, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            // ByteBuffer.allocate zero-fills, so servings is written from offset 0 and every byte
            // after it stays zero.
            val data = ByteBuffer.allocate(8)
            val servingsBytes = Packet.intToByteArray_Little(servings)
            data.put(servingsBytes)
            deviceFacade.instruct.create(1286)
                .data(data.array()).send { r ->
                    handleFeedResponse(consumer, r)
                }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))

        }
    }

    //更新时间表
    fun updatePlans(plans: List<FeederPlan>, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {

            // The whole schedule is sent in one payload, so an empty list sends just a count of
            // zero.
            val bytes = encodePlans(plans)
            deviceFacade.instruct.create(1282)
                .data(bytes).send { r ->
                    handleUpdateResponse(consumer, r)
                }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }



    /**
     * Sizes the buffer for a 4-byte count plus 8 bytes per plan, so three plans give 28 bytes.
     * Converting to Byte keeps only the low 8 bits, so repeat 300 is sent as 44. Likewise, toShort
     * keeps only the low 16 bits of serving.
     */
    fun encodePlans(plans: List<FeederPlan>): ByteArray {
        val buffer = ByteBuffer.allocate(4 + 8 * plans.size)
        buffer.put(Packet.intToByteArray_Little(plans.size))
        plans.forEach {
            buffer.put(it.time.hour.toByte())
            buffer.put(it.time.minute.toByte())
            buffer.put(it.time.second.toByte())
            buffer.put(it.time.reserved.toByte())
            buffer.put(if (it.state) 0x01.toByte() else 0x00.toByte())
            buffer.put(it.repeat.toByte())
            buffer.put(Packet.shortToByteArray_Little(it.serving.toShort()))
        }
        return buffer.array()
    }

}
