/*
 * Reads and changes a device's recording mode and video quality through the facade's instruct
 * builder. current sends command 786 and decodes the reply into Mode and Quality enums. update
 * maps the enums to the same wire numbers, sends command 784 and reads a status byte from the
 * reply. Both methods check connected() first and report failures to the consumer as code -1
 * unless the reply carries its own code.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet

/**
 * Holds no mutable state beyond the facade. Results arrive only through the Consumer passed to
 * each method.
 */
class RecordingInstruction(private val deviceFacade: DeviceFacade) {

    companion object {
        private const val TAG = "RecordingInstruction_"

        private fun onCurrentResponse(
            consumer: Consumer<Resp<RecordingConfigure>>,
            resp: Resp<*>
        ) {
            if (resp.success) {
                val data = resp.data as ByteArray?
                if (data != null) {
                    // At least 9 bytes are needed to reach index 8, so an 8-byte reply becomes the
                    // illegal-size error. Bytes 0-3 are never read.
                    if (data.size >= 9) {
                        val recType = Packet.byteArrayToInt_Little(data, 4)
                        // The byte is signed, so stored values of 128 and above turn negative and
                        // map to Quality.UNKNOWN.
                        val quality = data[8].toInt()
                        // Unrecognised numbers map to UNKNOWN instead of failing. For example,
                        // recType 5 still produces a success carrying Mode.UNKNOWN.
                        val recMode = when (recType) {
                            0 -> Mode.OFF
                            1 -> Mode.ALARM
                            2 -> Mode.FULL_TIME
                            3 -> Mode.AUTO
                            else -> Mode.UNKNOWN
                        }
                        val recQuality = when (quality) {
                            0 -> Quality.HD
                            1 -> Quality.SD
                            else -> Quality.UNKNOWN
                        }
                        consumer.accept(Resp.success(RecordingConfigure(recMode, recQuality)))
                    } else {
                        consumer.accept(Resp.error(-1, "device response with illegal size"))
                    }
                } else {
                    consumer.accept(Resp.error(-1, "data null"))
                }
            } else {
                // A null message becomes an empty string here, not "unknown error" as in
                // PtzInstruction.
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
                    // Only byte 3 is checked. Zero means success, and any other value becomes -1
                    // "device told error" without passing the device's value on.
                    if (data.size >= 4) {
                        val result = data[3].toInt()
                        if (result == 0) {
                            consumer.accept(Ret.success())
                        } else {
                            consumer.accept(Ret.error(-1, "device told error"))
                        }
                    } else {
                        consumer.accept(Ret.error(-1, "device response with illegal size"))
                    }
                } else {
                    consumer.accept(Ret.error(-1, "data null"))
                }
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
        }
    }

    /**
     * The wire numbers 0-3 for OFF through AUTO are mapped by explicit when blocks in both
     * directions, not by ordinal. UNKNOWN only results from decoding.
     */
    enum class Mode {
        OFF,
        ALARM,
        FULL_TIME,
        AUTO,
        UNKNOWN
    }

    enum class Quality {
        HD,
        SD,
        UNKNOWN
    }

    data class RecordingConfigure(
        val mode: Mode,
        val quality: Quality
    )

    /**
     * get current Recording config
     *
     * @param consumer callback
     */
    fun current(consumer: Consumer<Resp<RecordingConfigure>>) {
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                // get recording settings
                .create(786)
                .data(AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(0))
                .send { resp: Resp<*> -> onCurrentResponse(consumer, resp) }
        } else {
            consumer.accept(Resp.error(-1, "device not connected"))
        }
    }

    /**
     * update Recording config
     *
     * @param mode recording mode
     * @param quality video quality
     * @param consumer callback
     */
    fun update(mode: Mode, quality: Quality, consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            // UNKNOWN falls to else and is sent as 0, the same value as OFF.
            val recType = when (mode) {
                Mode.OFF -> 0
                Mode.ALARM -> 1
                Mode.FULL_TIME -> 2
                Mode.AUTO -> 3
                else -> 0
            }
            // UNKNOWN falls to else and is sent as 1, the same value as SD.
            val videoQuality = when (quality) {
                Quality.HD -> 0
                Quality.SD -> 1
                else -> 1
            }
            // videoQuality is narrowed to a byte, while recType is passed as an Int.
            deviceFacade.instruct
                // set recording mode and quality
                .create(784)
                .data(
                    AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(
                        0,
                        recType,
                        videoQuality.toByte()
                    )
                )
                .send { resp: Resp<*> -> onUpdateResponse(consumer, resp) }
        } else {
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }
}
