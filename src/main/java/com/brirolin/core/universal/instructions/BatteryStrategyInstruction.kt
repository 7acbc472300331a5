/*
 * Reads and writes a device's battery strategy (a mode, a record duration and a list of timed
 * plans) over the device's instruction channel. current sends command 1166 with an 8-byte request
 * and hands the reply to parseCurrentResponse, which decodes a 12-byte header followed by 16-byte
 * plan records. update encodes a strategy with serialize, sends it as command 1164, and
 * parseUpdateResponse checks only the reply's length. serialize and parseCurrentResponse share one
 * byte layout, so a change to one must be mirrored in the other. When the device is not connected,
 * both public calls report an error to the consumer without sending anything.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.readable
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.Packet
import java.nio.ByteBuffer

class BatteryStrategyInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * The value of each constant is the integer written to and read from the first four bytes of
     * the payload; decoding maps any unrecognised value to USER_DEFINED.
     */
    enum class StrategyMode(val value: Int) {
        /** 性能优先模式 */
        PERFORMANCE_FIRST(0),
        /** 省电模式 */
        POWERSAVING(1),
        /** 超级省电 */
        SUPER_POWERSAVING(2),
        /** 用户自定义 */
        USER_DEFINED(3),
        /** 省电但耗电模式 */
        PS_POWER_CONSUMPTION(4),
        /** 省电但录像模式 */
        PS_ALWAYS_RECORDING(5);
    }

    /**
     * Encoded as one 16-byte record: four bytes for from, four for to, then repeat and enabled as
     * four-byte integers; enabled is sent as 1 or 0, and only 1 decodes to true.
     */
    data class BatteryStrategyPlan(
        /** 计划开始时间 */
        var from: Time,
        /** 计划结束时间 */
        var to: Time,
        var repeat: Int,
        /** 计划开关 */
        var enabled: Boolean = false
    )

    /**
     * The payload header holds mode, recordDuration and then the plan count, each as a four-byte
     * integer, followed by the plans in list order.
     */
    data class BatteryStrategy(
        var mode: StrategyMode = StrategyMode.PERFORMANCE_FIRST,
        var recordDuration: Int = 0,
        var plans: List<BatteryStrategyPlan> = mutableListOf()
    )

    /** 获取已存储的省电模式以及配置 */
    fun current(consumer: Consumer<Resp<BatteryStrategy>>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            return
        }
        val cmd = 1166
        /**
         * The request body is eight zero bytes; only the command number selects the read.
         */
        val request = ByteArray(8)
        deviceFacade.instruct.create(cmd)
            .data(request)
            .send {
                parseCurrentResponse(consumer, it)
            }
    }

    companion object {

        const val TAG = "BatteryPowerStrategyInstruction_"

        private fun parseCurrentResponse(
            consumer: Consumer<Resp<BatteryStrategy>>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                val responseBytes = resp.data as ByteArray?
                if (null != responseBytes) {
                    // Twelve bytes is the header alone, so a reply with zero plans is valid;
                    // anything shorter is reported as an illegal size.
                    if (responseBytes.size >= 12) {
                        val modeValue =
                            Packet.byteArrayToInt_Little(responseBytes, 0)
                        val duration =
                            Packet.byteArrayToInt_Little(responseBytes, 4)
                        val planSize =
                            Packet.byteArrayToInt_Little(responseBytes, 8)
                        // Rejects counts that are negative or larger than the bytes after the
                        // header can hold, so the loop below never indexes past the array. For
                        // example, a 44-byte reply allows (44 - 12) / 16 = 2 plans, so a count of
                        // 3 fails; trailing bytes beyond the counted plans are ignored.
                        if (planSize < 0 || planSize > (responseBytes.size - 12) / 16) {
                            consumer.accept(
                                Resp.error(
                                    -1, "device response with illegal size: ${
                                        readable(
                                            responseBytes
                                        )
                                    }"
                                )
                            )
                            return
                        }
                        // Value 3 and every value outside 0 to 5 both yield USER_DEFINED; for
                        // example, a mode of 9 decodes as USER_DEFINED and is serialized back as
                        // 3.
                        val mode =
                            if (modeValue == StrategyMode.PERFORMANCE_FIRST.value)
                                StrategyMode.PERFORMANCE_FIRST
                            else if (modeValue == StrategyMode.POWERSAVING.value)
                                StrategyMode.POWERSAVING
                            else if (modeValue == StrategyMode.SUPER_POWERSAVING.value)
                                StrategyMode.SUPER_POWERSAVING
                            else if (modeValue == StrategyMode.PS_POWER_CONSUMPTION.value)
                                StrategyMode.PS_POWER_CONSUMPTION
                            else if (modeValue == StrategyMode.PS_ALWAYS_RECORDING.value)
                                StrategyMode.PS_ALWAYS_RECORDING
                            else
                                StrategyMode.USER_DEFINED
                        val plans = mutableListOf<BatteryStrategyPlan>()
                        // 每个计划占 16 字节，从第 12 字节开始
                        for (i in 0 until planSize) {
                            val fromH = responseBytes[12 + i * 16 + 0]
                            val fromM = responseBytes[12 + i * 16 + 1]
                            val fromSec = responseBytes[12 + i * 16 + 2]
                            val fromFill = responseBytes[12 + i * 16 + 3]
                            val from = Time(fromH, fromM, fromSec, fromFill)
                            val toH = responseBytes[12 + i * 16 + 4]
                            val toM = responseBytes[12 + i * 16 + 5]
                            val toSec = responseBytes[12 + i * 16 + 6]
                            val toFill = responseBytes[12 + i * 16 + 7]
                            val to = Time(toH, toM, toSec, toFill)
                            val repeat = Packet.byteArrayToInt_Little(
                                responseBytes,
                                12 + i * 16 + 8
                            )
                            val enabledValue = Packet.byteArrayToInt_Little(
                                responseBytes,
                                12 + i * 16 + 12
                            )
                            val plan = BatteryStrategyPlan(from, to, repeat, enabledValue == 1)
                            plans.add(plan)
                        }
                        val strategy = BatteryStrategy(mode, duration, plans)
                        consumer.accept(Resp.success(strategy))
                    } else {
                        consumer.accept(
                            Resp.error(
                                -1, "device response with illegal size: ${
                                    readable(
                                        responseBytes
                                    )
                                }"
                            )
                        )
                    }
                }
            } else {
                // A failed transport result is passed on with its code and message, falling back
                // to -1 and an empty message when they are null.
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }

        private fun parseUpdateResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (resp.success) {
                val responseBytes = resp.data as ByteArray?
                if (null != responseBytes) {
                    // Success here depends only on the reply being at least 12 bytes long; its
                    // contents are not read.
                    if (responseBytes.size >= 12) {
                        consumer.accept(Ret.success())
                    } else {
                        consumer.accept(
                            Ret.error(-1, "device response with illegal size")
                        )
                    }
                } else {
                    consumer.accept(Ret.error(-1, "data null"))
                }
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
        }
    }

    /** 下发省电模式以及配置 */
    fun update(strategy: BatteryStrategy, consumer: Consumer<Ret>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Ret.error(-1, "device not connected"))
            return
        }
        val cmd = 1164
        val request = serialize(strategy)
        deviceFacade.instruct.create(cmd)
            .data(request)
            .send {
                parseUpdateResponse(consumer, it)
            }
    }

    fun serialize(strategy: BatteryStrategy): ByteArray {
        val planSize = strategy.plans.size
        // Sized exactly for the 12-byte header plus 16 bytes per plan (two plans give 44 bytes),
        // so array() returns a fully written buffer with no slack.
        val buffer = ByteBuffer.allocate(4 * 3 + 16 * planSize)
        val modeBytes = Packet.intToByteArray_Little(strategy.mode.value)
        val limitSizeBytes = Packet.intToByteArray_Little(strategy.recordDuration)
        val planSizeBytes = Packet.intToByteArray_Little(planSize)
        buffer.put(modeBytes)
        buffer.put(limitSizeBytes)
        buffer.put(planSizeBytes)
        for (plan in strategy.plans) {
            // The four bytes of each Time are written in the same order in which
            // parseCurrentResponse passes them to the Time constructor.
            buffer.put(plan.from.hour)
            buffer.put(plan.from.minute)
            buffer.put(plan.from.second)
            buffer.put(plan.from.reserved)
            buffer.put(plan.to.hour)
            buffer.put(plan.to.minute)
            buffer.put(plan.to.second)
            buffer.put(plan.to.reserved)
            val repeatBytes = Packet.intToByteArray_Little(plan.repeat)
            // Only true is sent as 1; the decoder treats 1 as enabled and every other value as
            // disabled.
            val enabledBytes = Packet.intToByteArray_Little(if (plan.enabled) 1 else 0)
            buffer.put(repeatBytes)
            buffer.put(enabledBytes)
        }
        return buffer.array()
    }
}
