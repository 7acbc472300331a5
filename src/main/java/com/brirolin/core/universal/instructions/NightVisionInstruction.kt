/*
 * Reads and sets a device's night vision mode by sending numbered commands through the device
 * facade's instruct builder and turning each asynchronous reply into a Resp or Ret for the
 * caller's consumer. Each public method logs, builds a request with create, data and send, and
 * hands the reply to a private companion parser. A parser reports failure by passing an error to
 * the consumer, not by throwing. That error carries the reply's code and message, or -1 and
 * "unknown error" when they are null.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer

import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog
import com.brirolin.core.universal.instructions.ResponseLogger.logAndCheck

class NightVisionInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * Nothing is returned; the result reaches the caller only through consumer once the reply
     * arrives.
     */
    fun currentMode(consumer: Consumer<Resp<NightVisionMode>>) {
        TGLog.i(TAG, "[currentMode] ...")
        deviceFacade.instruct
            .create(32790)
            .data(ByteArray(1))
            .send { parseCurrentMode(consumer, it) }
    }

    fun updateMode(mode: NightVisionMode, consumer: Consumer<Ret>) {
        TGLog.i(TAG, "[updateMode] mode = $mode")
        // The enum's value field is encoded, not its ordinal, so AUTO goes out as 0, OFF as 1 and
        // ON as 2.
        val data = AVIOCTRLDEFs.SMsgAVIoctrlSetDoubleLightReq.parseContent(mode.value)
        deviceFacade.instruct
            .create(32792)
            .data(data)
            .send { onUpdateModeResponse(consumer, it) }
    }

    data class Mode(val supportModeSize: Int, val currentMode: NightVisionMode = NightVisionMode.UNDEFINE)

    enum class NightVisionMode(val value: Int){
        UNDEFINE(-1),
        AUTO(0),
        OFF(1),
        ON(2);
    }

    companion object {
        const val TAG = "NightVisionInstruction_"
        private fun parseCurrentMode(consumer: Consumer<Resp<NightVisionMode>>, resp: Resp<*>) {
            if (logAndCheck(consumer, "\$consumer", "[currentMode] resp = ", resp, TAG)
            ) {
                val data = resp.data as ByteArray?
                Packet.byteArrayToInt_Little(data, 4)
                // The mode is read from byte index 8, and a null payload gives -1. A byte of 2
                // maps to ON, while -1 or any value outside 0..2 maps to UNDEFINE instead of
                // producing an error.
                val modeValue: Int = data?.get(8)?.toInt() ?: -1
                val nightVisionMode = when (modeValue) {
                    NightVisionMode.AUTO.value -> NightVisionMode.AUTO
                    NightVisionMode.ON.value -> NightVisionMode.ON
                    NightVisionMode.OFF.value -> NightVisionMode.OFF
                    else -> NightVisionMode.UNDEFINE
                }
                consumer.accept(Resp.success(nightVisionMode))
            } else {
                consumer.accept(
                    Resp.error(
                        resp.code ?: -1,
                        resp.message ?: "unknown error"
                    )
                )
            }
        }



        /**
         * Success here depends only on logAndCheck, and the reply payload is never inspected.
         */
        private fun onUpdateModeResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (logAndCheck(consumer, "\$consumer", "[updateMode] resp = ", resp, TAG)
            ) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(
                    Ret.error(
                        resp.code ?: -1,
                        resp.message ?: "unknown error"
                    )
                )
            }
        }
    }
}
