/*
 * Reads and sets a device's screen display time through the device facade's instruction builder.
 * Both public methods check the connection first and fail the consumer at once with code -1 when
 * it is down. Otherwise they create a numbered command, attach a payload and send it, passing the
 * reply to a companion parser. The parsers turn the raw Resp into a typed result for the caller's
 * consumer.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet

class ScreenDisplayInstruction(
    private val deviceFacade: DeviceFacade
) {
    companion object {
        const val TAG = "ScreenDisplayInstruction_"

        private fun onCurrentResponse(
            consumer: Consumer<Resp<Int>>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                val data = resp.data as ByteArray?
                if (data != null) {
                    // Four bytes are needed for the Int read from offset 0, so a 3-byte reply
                    // becomes error -1.
                    if (data.size >= 4) {
                        val displayTime = Packet.byteArrayToInt_Little(data, 0)
                        consumer.accept(Resp.success(displayTime))
                    } else {
                        consumer.accept(Resp.error(-1, "device response with illegal size"))
                    }
                } else
                    consumer.accept(Resp.error(-1, "data null"))
            } else {
                // Failures pass on the device's code and message, or -1 and an empty message when
                // these are absent.
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            }
        }

        private fun onUpdateResponse(
            consumer: Consumer<Ret>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                val data = resp.data as ByteArray?
                if (data != null) {
                    consumer.accept(Ret.success())
                } else
                consumer.accept(Ret.error(-1, "data null"))
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
        }
    }

    fun current(
        consumer: Consumer<Resp<Int>>
    ) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(900)
                .data(ByteArray(1))
                .send {
                    onCurrentResponse(consumer, it)
                }
        } else
            consumer.accept(Resp.error(-1, "device not connected"))
    }

    fun update(time: Int, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(898)
                .data(AVIOCTRLDEFs.Tcis_ScreenDisplay.parseContent(time))
                .send {
                    onUpdateResponse(consumer, it)
                }
        } else
            consumer.accept(Ret.error(-1, "device not connected"))
    }
}
