/*
 * Formats a device's storage card and reads its state through the device facade. Each public
 * method checks the connection and fails the consumer with code -1 when it is down. Otherwise it
 * sends a command and routes the reply to a companion parser. The parsers log the reply through
 * ResponseLogger, which also supplies the success test, then turn the byte payload into a Ret or
 * an SdCardState.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

class StorageInstruction(
    private val deviceFacade: DeviceFacade
) {
    enum class State {
        NOT_EXIST, ABNORMAL, READ_ONLY, FORMATING, INITIALIZING, NORMAL
    }

    /**
     * Only the NORMAL state carries real sizes; every other state keeps the -1000 defaults for
     * free and total.
     */
    data class SdCardState(
        val state: State,
        val free: Int = -1000,
        val total: Int = -1000
    )

    companion object {
        const val TAG = "StorageInstruction_"
        private fun onFormatResponse(
            consumer: Consumer<Ret>,
            resp: Resp<*>
        ) {
            if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[format] resp = ", resp, TAG)) {
                val data = resp.data
                // The reply must be a byte array of at least five bytes, because byte 4 holds the
                // format result.
                if (data != null && (data as ByteArray).size >= 5) {
                    // The size check guarantees index 4 exists; the null branch cannot
                    // run after the check.
                    val result = if (data != null) data[4] else 0x01.toByte()
                    TGLog.i(TAG, "[format] result = $result")
                    // Only 0x00 counts as success; any other byte, e.g. 0x01, becomes error -2.
                    if (result == 0x00.toByte())
                        consumer.accept(Ret.success())
                    else
                        consumer.accept(Ret.error(-2, "device format error"))
                } else {
                    // A successful response without a usable payload still yields an error,
                    // carrying the response's code or -1.
                    consumer.accept(
                        Ret.error(
                            resp.code ?: -1,
                            resp.message ?: "unknown error"
                        )
                    )
                }
            } else {
                consumer.accept(
                    Ret.error(
                        resp.code ?: -1,
                        resp.message ?: "unknown error"
                    )
                )
            }
        }

        private fun onStateResponse(
            consumer: Consumer<Resp<SdCardState>>,
            resp: Resp<*>
        ) {
            if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[reboot] resp = ", resp, TAG)) {
                val data = resp.data
                if (data != null) {
                    // The state word sits at offset 4 and the free figure at offset 8, and both
                    // are read before the state is known.
                    val state = Packet.byteArrayToInt_Little(data as ByteArray, 4)
                    val free = Packet.byteArrayToInt_Little(data as ByteArray, 8)
                    // Values 0 to -4 select the matching non-normal state. Any other value, e.g.
                    // 32000, means NORMAL and is itself reported as total, with free taken from
                    // offset 8.
                    when (state) {
                        0 -> consumer.accept(Resp.success(SdCardState(State.NOT_EXIST)))
                        -1 -> consumer.accept(Resp.success(SdCardState(State.ABNORMAL)))
                        -2 -> consumer.accept(Resp.success(SdCardState(State.READ_ONLY)))
                        -3 -> consumer.accept(Resp.success(SdCardState(State.FORMATING)))
                        -4 -> consumer.accept(Resp.success(SdCardState(State.INITIALIZING)))
                        else -> consumer.accept(
                            Resp.success(
                                SdCardState(
                                    State.NORMAL,
                                    free = free,
                                    total = state
                                )
                            )
                        )
                    }
                } else {
                    consumer.accept(
                        Resp.error(
                            resp.code ?: -1,
                            resp.message ?: "unknown error"
                        )
                    )
                }
            } else {
                // A failed response falls back to -1 and "unknown error" when its code or message
                // is missing.
                consumer.accept(
                    Resp.error(
                        resp.code ?: -1,
                        resp.message ?: "unknown error"
                    )
                )
            }
        }
    }

    /**
     * timeout defaults to 60000 and is handed to the builder's timeout(); the request payload is
     * built with argument 0.
     */
    fun format(
        timeout: Long = 60000L,
        consumer: Consumer<Ret>
    ) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(896)
                .data(AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0))
                .timeout(timeout)
                .send {
                    onFormatResponse(consumer, it)
                }
            TGLog.i(TAG, "[format] sent")
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[format] device not connected")
        }
    }

    fun state(
        consumer: Consumer<Resp<SdCardState>>
    ) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(32816)
                .data(AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent())
                .send {
                    onStateResponse(consumer, it)
                }
            TGLog.i(TAG, "[reboot] sent")
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[reboot] device not connected")
        }
    }
}
