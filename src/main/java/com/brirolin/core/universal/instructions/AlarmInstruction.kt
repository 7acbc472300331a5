/*
 * Wraps a connected device's alarm and buzzer controls as asynchronous requests and turns the raw
 * byte replies into results for a consumer the caller passes in. Each public method first asks the
 * facade whether the device is connected. If not, it reports error -1 at once; otherwise it builds
 * an instruction with a numeric command, attaches a payload and sends it. The reply goes to a
 * private companion handler, which checks the success flag, validates the byte length and decodes
 * little-endian fields before calling the consumer. Failed replies pass on the device's code and
 * message, falling back to -1 and an empty string.
 */
package com.brirolin.core.universal.instructions

import android.text.TextUtils
import androidx.annotation.NonNull
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.AlarmUtil
import com.tg.appcommon.android.Packet

/**
 * Keeps no state of its own besides the facade, so calls are independent and each one reports to
 * its own consumer.
 */
class AlarmInstruction(private val deviceFacade: DeviceFacade) {
    companion object {
        /**
         * Reads the on/off flag from byte offset 4, so the reply needs at least five bytes. For
         * example, an 8-byte reply with data[4] equal to 1 yields success(true).
         */
        private fun onBuzzerStatus(consumer: Consumer<Resp<Boolean>>, resp: Resp<*>) {
            if (resp.success) {
                val data = resp.data as ByteArray?
                if (data != null) {
                    if (data.size > 4) {
                        val onOff = data[4]
                        // Only the exact value 1 counts as on; 0, 2 or 0xFF at that offset all map
                        // to false.
                        consumer.accept(Resp.success(onOff == 1.toByte()))
                    } else consumer.accept(
                        Resp.error(
                            -1, "device response with illegal size"
                        )
                    )
                }
                else consumer.accept(Resp.error(-1, "data null"))
            } else consumer.accept(
                Resp.error(
                    resp.code ?: -1, resp.message ?: ""
                )
            )
        }

        /**
         * Pairs with a request sent with ignoreResponse, so only the success flag is consulted and
         * no payload is read.
         */
        private fun onBuzzerPlayed(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (resp.success) consumer.accept(Ret.success())
            else consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
        }

        /**
         * Decodes a fixed layout, with all multi-byte values little-endian: bytes 0-1 sample rate,
         * byte 2 bits per sample, byte 3 channel count, 4-7 file-format count, 8-15 up to eight
         * format codes, 16-19 codec count, 20-27 up to eight codec codes, 28-31 current alarm tone
         * id.
         */
        private fun onSupportedAudioFormat(
            consumer: Consumer<Resp<SupportedAudioFormat>>, resp: Resp<*>
        ) {
            when {
                resp.success -> {
                    val data = resp.data as ByteArray?
                    if (data != null) {
                        // The last field read ends at offset 31, so a shorter reply is rejected.
                        // Longer replies are accepted and their extra bytes are ignored.
                        if (data.size >= 32) {

                            val sampleFormat = SupportedAudioFormat()

                            // Only 2 bytes are read and masked with 0xFFFF, so a rate
                            // above 32767 stays positive.
                            val samplePerSecs: Int =
                                Packet.byteArrayToShort_Little(data, 0).toInt() and 0xFFFF

                            // The mask keeps the value in 0..255, so a byte 0xFF reads as 255
                            // rather than -1; the same holds for the channel count below.
                            val bitsPerSample: Int = data[2].toInt() and 0xFF

                            val channelsSize: Int = data[3].toInt() and 0xFF


                            // ----- expected file format
                            val expectedFormatSize: Int =
                                Packet.byteArrayToInt_Little(data, 4)

                            val expectedFormatArray = ByteArray(8)
                            // endIndex is exclusive, so exactly bytes 8 through 15 land in the
                            // eight-slot array.
                            data.copyInto(expectedFormatArray, startIndex = 8, endIndex = 16)
                            val expectedFileFormatsBuilder = StringBuilder()
                            // The reported count is clamped to 8, so a larger count cannot index
                            // past the copied array, and a count of zero or below gives an empty
                            // string. For example, a count of 3 reads the codes at bytes 8, 9 and
                            // 10.
                            for (index in 0 until minOf(expectedFormatSize, expectedFormatArray.size)) {
                                val fileFormat = AlarmUtil.getFileFormat(expectedFormatArray[index])
                                // Codes for which AlarmUtil returns an empty name are left out of
                                // the list.
                                if (!TextUtils.isEmpty(fileFormat)) {
                                    if (index > 0) expectedFileFormatsBuilder.append(",")
                                    expectedFileFormatsBuilder.append(fileFormat)
                                }
                            }

                            // ----- supported audio codec
                            val supportedCodecSize: Int =
                                Packet.byteArrayToInt_Little(data, 16)

                            val supportedCodecArray = ByteArray(8)
                            data.copyInto(supportedCodecArray, startIndex = 20, endIndex = 28)
                            val supportedCodecsBuilder = StringBuilder()
                            // Same clamping as the format loop, applied to the codec block copied
                            // from bytes 20 through 27.
                            for (index in 0 until minOf(supportedCodecSize, supportedCodecArray.size)) {
                                val codecValue: Byte = supportedCodecArray[index]
                                var codecString: String? = AlarmUtil.getAudioCodecs(codecValue)
                                if (TextUtils.isEmpty(codecString)) {
                                    // An unknown codec falls back to its unsigned decimal value,
                                    // so byte 0x85 becomes "133" and still appears in the list.
                                    codecString = (codecValue.toInt() and 0xFF).toString()
                                }
                                if (!TextUtils.isEmpty(codecString)) {
                                    if (index > 0) supportedCodecsBuilder.append(",")
                                    supportedCodecsBuilder.append(codecString)
                                }
                            }

                            // Read as a signed 32-bit value, with no mask applied.
                            val alarmToneId: Int =
                                Packet.byteArrayToInt_Little(data, 28)

                            // The result object is only filled once every field has been decoded,
                            // so the consumer never sees a partly set result.
                            sampleFormat.supportedAudioCodecs = supportedCodecsBuilder.toString()
                            sampleFormat.expectedFileFormats = expectedFileFormatsBuilder.toString()
                            sampleFormat.samplePerSecs = samplePerSecs
                            sampleFormat.bitsPerSample = bitsPerSample
                            sampleFormat.channelsSize = channelsSize
                            sampleFormat.currentAlarmToneId = alarmToneId

                            consumer.accept(Resp.success(sampleFormat))
                        } else consumer.accept(
                            Resp.error(
                                -1, "wrong data size from device"
                            )
                        )
                    }
                }
                else -> consumer.accept(
                    Resp.error(
                        resp.code ?: -1, resp.message ?: ""
                    )
                )
            }
        }

        private fun onAlarmToneUpdated(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (resp.success) consumer.accept(Ret.success())
            else consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
        }

        /**
         * Reads the first four reply bytes as a little-endian status. Zero means success, any
         * other value becomes error -1 "set buzzer failed", and fewer than four bytes is an
         * illegal-size error.
         */
        private fun onBuzzerStatusUpdated(consumer: Consumer<Ret>, resp: Resp<*>) {
            when {
                resp.success -> {
                    val data = resp.data as ByteArray?
                    if (data != null) {
                        if (data.size >= 4) {
                            if (Packet.byteArrayToInt_Little(data, 0) == 0) {
                                consumer.accept(Ret.success())
                            }
                            else consumer.accept(Ret.error(-1, "set buzzer failed"))
                        } else consumer.accept(
                            Ret.error(
                                -1, "device response with illegal size"
                            )
                        )
                    }
                    else consumer.accept(Ret.error(-1, "data null"))
                }
                else -> consumer.accept(
                    Ret.error(
                        resp.code ?: -1, resp.message ?: ""
                    )
                )
            }
        }
    }

    /**
     * Sends an 8-byte zeroed payload; the byte reply is decoded by onBuzzerStatus into true or
     * false.
     */
    fun currentBuzzerStatus(@NonNull consumer: Consumer<Resp<Boolean>>) {
        if (deviceFacade.connected()) {
            // get buzzer status request
            deviceFacade.instruct.create(32822)
                .data(ByteArray(8)).send { resp: Resp<ByteArray> ->
                    onBuzzerStatus(
                        consumer, resp
                    )
                }
        }
        else consumer.accept(Resp.error(-1, "device not connected"))
    }

    /**
     * Because the response is ignored, the consumer's result reflects only whether the send
     * reported success, not anything the device returned.
     */
    fun playBuzzer(@NonNull consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            // play buzzer request
            deviceFacade.instruct.create(1056).ignoreResponse()
                .data(ByteArray(1)).send { resp: Resp<Void> ->
                    onBuzzerPlayed(
                        consumer, resp
                    )
                }
        }
        else consumer.accept(Ret.error(-1, "device not connected"))
    }

    /**
     * Sends a single zero byte; the reply must carry the 32-byte layout that
     * onSupportedAudioFormat parses.
     */
    fun supportedAudioFormat(@NonNull consumer: Consumer<Resp<SupportedAudioFormat>>) {
        if (deviceFacade.connected()) {
            // get alarm tone parameters request
            deviceFacade.instruct.create(1052)
                .data(ByteArray(1)).send { resp: Resp<ByteArray> ->
                    onSupportedAudioFormat(
                        consumer, resp
                    )
                }
        }
        else consumer.accept(Resp.error(-1, "device not connected"))
    }

    /**
     * The payload is built by Tcis_SetAlarmTone_Req.parseContent from the five arguments, with
     * content passed through even when null. Only the reply's success flag decides the result.
     */
    fun updateAlarmTone(
        id: Int,
        type: Short,
        fileFormat: Int,
        audioCodec: Int,
        content: ByteArray?,
        @NonNull consumer: Consumer<Ret>
    ) {
        if (deviceFacade.connected()) {
            // set alarm tone request
            deviceFacade.instruct.create(1054)
                .data(
                    AVIOCTRLDEFs.Tcis_SetAlarmTone_Req.parseContent(
                        id, type, fileFormat, audioCodec, content
                    )
                )
                .send { resp: Resp<Void> ->
                    onAlarmToneUpdated(
                        consumer, resp
                    )
                }
        }
        else consumer.accept(Ret.error(-1, "device not connected"))
    }

    /**
     * The flag is sent as 1 for on and 0 for off. Success then depends on the device's status
     * integer, checked in onBuzzerStatusUpdated.
     */
    fun updateBuzzerStatus(on: Boolean, @NonNull consumer: Consumer<Ret>) {
        if (deviceFacade.connected()) {
            // set buzzer status request
            deviceFacade.instruct.create(32824).data(
                AVIOCTRLDEFs.Tcis_SetBuzzerReq.parseContent(
                    if (on) 1
                    else 0
                )
            )
                .send { resp: Resp<Void> ->
                    onBuzzerStatusUpdated(
                        consumer, resp
                    )
                }
        }
        else consumer.accept(Ret.error(-1, "device not connected"))
    }

    /**
     * Holds the decoded alarm-tone capabilities. File formats and codecs are comma-separated
     * strings, and every field starts at zero or empty until onSupportedAudioFormat sets it.
     */
    data class SupportedAudioFormat(
        var samplePerSecs: Int? = 0,
        var bitsPerSample: Int? = 0,
        var channelsSize: Int? = 0,
        var expectedFileFormats: String? = "",
        var supportedAudioCodecs: String? = "",
        var currentAlarmToneId: Int? = 0
    )
}
