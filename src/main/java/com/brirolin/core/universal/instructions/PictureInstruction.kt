/*
 * Gets and sets a camera's picture mode (NORMAL, FLIP, MIRROR or FLIP_MIRROR) by sending commands
 * through the device facade and reporting each asynchronous reply to a consumer. The camera index
 * defaults to 0 and is encoded into both requests. Reply handling lives in private companion
 * functions. A reply that logAndCheck rejects becomes an error carrying its code and message, with
 * -1 and "unknown error" as fallbacks. A reply that passes but whose payload signals trouble
 * becomes error code -2 with "device told error".
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer

import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog
import com.brirolin.core.universal.instructions.ResponseLogger.logAndCheck

class PictureInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * cameraIndex precedes consumer, so a Kotlin caller relying on the default must pass consumer
     * by name or as a trailing lambda.
     */
    fun currentMode(cameraIndex: Int = 0, consumer: Consumer<Resp<PictureMode>>) {
        TGLog.i(TAG, "[currentMode] cameraIndex = $cameraIndex")
        deviceFacade.instruct
            .create(882)
            .data(
                AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(cameraIndex)
            )
            .send { parseCurrentMode(consumer, it) }
    }

    fun updateMode(mode: PictureMode, cameraIndex: Int = 0, consumer: Consumer<Ret>) {
        TGLog.i(TAG, "[updateMode] mode = $mode, cameraIndex = $cameraIndex")
        deviceFacade.instruct
            .create(880)
            .data(
                AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(cameraIndex, mode.value, 0)
            )
            .send { onUpdateModeResponse(consumer, it) }
    }

    /**
     * value is the number written to and read from the device, so reordering the entries does not
     * change the encoding.
     */
    enum class PictureMode(val value: Int) {
        NORMAL(0),
        FLIP(1),
        MIRROR(2),
        FLIP_MIRROR(3);
    }

    companion object {
        const val TAG = "PictureInstruction_"
        private fun parseCurrentMode(consumer: Consumer<Resp<PictureMode>>, resp: Resp<*>) {
            if (logAndCheck(consumer, "\$consumer", "[currentMode] resp = ", resp, TAG)
            ) {
                val data = resp.data as ByteArray?

                val videoMode = data?.get(4)?.toInt() ?: -1

                // The value -1 arises either from a null payload or from byte index 4 holding
                // 0xFF, which reads as -1 when signed. Both cases are reported as error -2.
                if (videoMode == -1) {
                    consumer.accept(
                        Resp.error(
                            -2,
                            "device told error"
                        )
                    )
                } else {
                    // Only 1, 2 and 3 map to their own modes. Any other value, such as 0 or 7,
                    // falls back to NORMAL rather than failing.
                    consumer.accept(
                        Resp.success(
                            when (videoMode) {
                                PictureMode.FLIP.value -> PictureMode.FLIP
                                PictureMode.MIRROR.value -> PictureMode.MIRROR
                                PictureMode.FLIP_MIRROR.value -> PictureMode.FLIP_MIRROR
                                else -> PictureMode.NORMAL
                            }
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
        }

        private fun onUpdateModeResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (logAndCheck(consumer, "\$consumer", "[updateMode] resp = ", resp, TAG)
            ) {
                // Byte index 4 acts as a status flag, where 0 means success. A null payload
                // defaults to 1, so it counts as failure with code -2.
                val data = resp.data as ByteArray?
                
                if ((data?.get(4)?.toInt() ?: 1) == 0) {
                    consumer.accept(Ret.success())
                } else {
                    consumer.accept(
                        Ret.error(
                            -2,
                            "device told error"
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
    }
}
