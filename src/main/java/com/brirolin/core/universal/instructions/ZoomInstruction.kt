/*
 * Reads and drives a camera's zoom through the device facade. current() queries a position and
 * update() sets one, both on a 0..1 scale. The continuous zoom-in, zoom-out and stop calls send a
 * numbered command through sendPtzCommand. Every request is built on deviceFacade.instruct, and
 * its reply goes to a companion parser that yields a Resp<Float> or a Ret for the caller's
 * consumer.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

class ZoomInstruction(
    private val deviceFacade: DeviceFacade
) {
    companion object {
        const val TAG = "ZoomInstruction_"

        private fun onCurrentResponse(
            consumer: Consumer<Resp<Float>>,
            resp: Resp<*>
        ) {
            if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[current][response] resp = ", resp, TAG)) {
                val data = resp.data as ByteArray?
                if ((data?.size ?: 0) >= 12) {
                    // Bytes 8..11 hold the IEEE-754 bits of the zoom position, so a reply needs 12
                    // bytes.
                    val zoomPos = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(data as ByteArray, 8))
                    TGLog.i(TAG, "[current][response] zoomPos = $zoomPos")
                    // A decoded position outside 0..1, e.g. 1.5, is reported as 0f rather than
                    // clamped to 1.
                    consumer.accept(Resp.success(if (zoomPos < 0f || zoomPos > 1f) 0f else zoomPos))
                } else {
                    TGLog.i(TAG, "[current][response] size not legal, callback as 0f")
                    // A null or short reply still succeeds but carries -1f, which callers can tell
                    // apart from any real position in 0..1.
                    consumer.accept(Resp.success(-1f))
                }
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        private fun onZoomResponse(
            consumer: Consumer<Ret>,
            resp: Resp<*>
        ) {
            if (ResponseLogger.logAndCheck(consumer, "\$consumer", "[zoom] resp = ", resp, TAG)) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        /**
         * Unlike onZoomResponse, this parser does not log the response.
         */
        private fun onControlResponse(
            consumer: Consumer<Ret>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    fun current(cameraIndex: Int = 0, consumer: Consumer<Resp<Float>>) {
        if (deviceFacade.connected()) {
            val buffer = ByteArray(4)
            val commandPacket = Packet.intToByteArray_Little(cameraIndex)
            System.arraycopy(commandPacket, 0, buffer, 0, 4)
            deviceFacade.instruct
                .create(1034)
                .data(Packet.intToByteArray_Little(cameraIndex))
                .send {
                    onCurrentResponse(consumer, it)
                }
            TGLog.i(TAG, "[current] sent")
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
        }
    }

    fun update(value: Float, cameraIndex: Int = 0, consumer: Consumer<Ret>) {
        TGLog.i(TAG, "[zoom] value = $value")
        // The value is clamped to 0..1 before sending, so -0.2 becomes 0 and 1.7 becomes 1.
        var zoom = if (value < 0) 0f else value
        if (zoom > 1) zoom = 1f
        TGLog.i(TAG, "[zoom] fixedValue = $zoom")
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                .create(1032)
                .ignoreResponse()
                .data(
                    AVIOCTRLDEFs.Tcis_SetPtzPosReq.parseContent(
                        -1f,
                        -1f,
                        zoom,
                        cameraIndex,
                        0
                    )
                )
                .send {
                    onZoomResponse(
                        consumer, it
                    )
                }
            TGLog.i(TAG, "[zoom] sent")
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[zoom] device not connected")
        }
    }

    fun zoomInContinuous(cameraIndex: Int = 0, consumer: Consumer<Ret>) {
        // 23, 24 and 0 are the command codes sendPtzCommand passes as the first argument of the
        // PTZ payload.
        sendPtzCommand(23, cameraIndex, consumer)
    }

    fun zoomOutContinuous(cameraIndex: Int = 0, consumer: Consumer<Ret>) {
        sendPtzCommand(24, cameraIndex, consumer)
    }

    fun zoomStop(cameraIndex: Int = 0, consumer: Consumer<Ret>) {
        sendPtzCommand(0, cameraIndex, consumer)
    }

    /**
     * No connection check is made here, unlike current() and update(); whatever reply arrives goes
     * to onControlResponse.
     */
    private fun sendPtzCommand(
        command: Int,
        cameraIndex: Int = 0,
        consumer: Consumer<Ret>
    ) {
        val builder = deviceFacade.instruct.create(4097)
        builder.ignoreResponse()
        // Command and camera index are cut to a byte, so camera index 256 would be sent as 0.
        builder.data(
            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                command.toByte(),
                0,
                0,
                0, 0, cameraIndex.toByte()
            )
        )
        builder.send { response -> onControlResponse(consumer, response) }
    }
}
