/*
 * Sends pan-tilt-zoom commands to a device through the facade's instruct builder and turns each
 * reply into a Ret or Resp for the caller's Consumer. Each public method builds one command from
 * an id and a payload made by AVIOCTRLDEFs or Packet, and the lambda passed to send routes the
 * reply to a companion handler. Each handler maps success to a success value and failure to an
 * error carrying the reply's code and message. move picks between a continuous direction command
 * and a short speed-based nudge by the sign of the Direction value. current and turnTo check
 * connected() first and, if not connected, report "device not connected" straight to the consumer
 * without sending anything.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

/**
 * Holds no mutable state beyond the facade, and every outcome reaches the caller only through the
 * Consumer passed to each method.
 */
class PtzInstruction(private val deviceFacade: DeviceFacade) {

    companion object {
        private const val TAG = "PtzInstruction_"
        private const val DEFAULT_CAMERA_INDEX = 0
        /**
         * The sign of a short-move speed sets the direction: left pan and down tilt are negative.
         * For example, SHORT_LEFT_UP sends pan -5 and tilt 10.
         */
        private const val LEFT_PAN_SPEED = -5
        private const val DEFAULT_PAN_SPEED = 5
        private const val UP_TILT_SPEED = 10
        private const val DOWN_TILT_SPEED = -10
        /**
         * Written as the control byte of reset's command 4097. The value fits in a signed byte, so
         * toByte leaves it unchanged.
         */
        private const val RESET_CONTROL_CODE: Int = 0x23
        /**
         * Used only as reset's default timeout: 60 seconds.
         */
        private const val DEFAULT_TIMEOUT_MS = 60_000L
        /**
         * The Ret handlers below differ only in their log tag. A failed reply with a null code
         * becomes -1, and a null message becomes "unknown error".
         */
        private fun onMoveContinuousResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            TGLog.i(TAG, "[moveContinuous] resp = $resp")
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        private fun onMoveShortResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            TGLog.i(TAG, "[moveShort] resp = $resp")
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        /**
         * Reads a little-endian payload. Bytes 0-11 hold x, y and z as float bits. Bytes 12-15 are
         * skipped, and the preset index is read from bytes 16-19 only when at least 20 bytes
         * arrive. For example, a 16-byte reply yields presetIndex 0. A null payload counts as
         * length 0 and ends in the size error.
         */
        private fun onCurrentResponse(consumer: Consumer<Resp<PtzPosition>>, resp: Resp<*>) {
            TGLog.i(TAG, "[current][response] resp = $resp")
            if (resp.success) {
                val data = resp.data as ByteArray?
                val length = data?.size ?: 0
                if (length >= 12) {
                    // intBitsToFloat reinterprets the four bytes' bit pattern rather than
                    // converting the integer's numeric value.
                    val x = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(data, 0))
                    val y = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(data, 4))
                    val z = java.lang.Float.intBitsToFloat(Packet.byteArrayToInt_Little(data, 8))
                    var presetPoint = 0
                    if (length >= 20) {
                        presetPoint = Packet.byteArrayToInt_Little(data, 16)
                        TGLog.i(TAG, "[current][response] presetPoint = $presetPoint")
                    }
                    TGLog.i(TAG, "[current][response] xPos = $x")
                    TGLog.i(TAG, "[current][response] yPos = $y")
                    TGLog.i(TAG, "[current][response] zPos = $z")
                    val pos = PtzPosition(presetPoint, Coordinate(x, y, z))
                    consumer.accept(Resp.success(pos))
                } else {
                    TGLog.i(TAG, "[current][response] size not legal: $length")
                    consumer.accept(
                        Resp.error(-1, "data size not legal: $length")
                    )
                }
            } else {
                consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        private fun onResetResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            TGLog.i(TAG, "[reset] resp = $resp")
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        private fun onSendPtzLongCmdResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        private fun onTurnToResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            TGLog.i(TAG, "[turnTo][response] resp = $resp")
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    /**
     * Both fields are nullable, but onCurrentResponse always fills both, with presetIndex 0 when
     * the reply is too short to carry one.
     */
    data class PtzPosition(
        val presetIndex: Int?,
        val coordinate: Coordinate?
    )

    /**
     * Non-negative values are sent directly as the control byte of the continuous PTZ command.
     * Negative values are never sent: they only steer move into moveShort, which turns them into
     * pan and tilt speeds.
     */
    enum class Direction(private val value: Int) {
        STOP(0),
        UP(1),
        DOWN(2),
        LEFT(3),
        LEFT_UP(4),
        LEFT_DOWN(5),
        RIGHT(6),
        RIGHT_UP(7),
        RIGHT_DOWN(8),
        SHORT_LEFT(-100),
        SHORT_RIGHT(-200),
        SHORT_UP(-300),
        SHORT_DOWN(-400),
        SHORT_LEFT_UP(-500),
        SHORT_LEFT_DOWN(-600),
        SHORT_RIGHT_UP(-700),
        SHORT_RIGHT_DOWN(-800);

        fun instructValue() = value

    }

    /**
     * get current position, need callback result
     *
     * @param consumer callback
     */
    fun current(consumer: Consumer<Resp<PtzPosition>>) {
        if (deviceFacade.connected()) {
            // The payload is the little-endian encoding of the int 0.
            deviceFacade.instruct
                // query current PTZ position
                .create(1034)
                .data(Packet.intToByteArray_Little(0))
                .send { resp: Resp<*> -> onCurrentResponse(consumer, resp) }
            TGLog.i(TAG, "[current] sent")
        } else {
            // The error is delivered synchronously on the caller's thread, before current returns.
            consumer.accept(Resp.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
        }
    }

    /**
     * move by direction
     *
     * @param cmd    direction
     * @param cameraIndex can set to 0
     * @param consumer callback
     */
    fun move(cmd: Direction, cameraIndex: Int = DEFAULT_CAMERA_INDEX, consumer: Consumer<Ret>) {
        // The sign alone decides the path. SHORT_UP (-300) goes to moveShort, while UP (1) and
        // STOP (0) go to moveContinuous.
        if (cmd.instructValue() < 0) {
            moveShort(cmd, cameraIndex, consumer)
        } else {
            moveContinuous(cmd, cameraIndex, consumer)
        }
    }

    /**
     * Sends the reset control code with zero speed, point, limit and aux. cameraIndex is narrowed
     * to a byte, so only 0-127 arrive unchanged. The timeout is passed through to the builder.
     */
    fun reset(cameraIndex: Int = DEFAULT_CAMERA_INDEX, timeout: Long = DEFAULT_TIMEOUT_MS, consumer: Consumer<Ret>) {
        TGLog.i(TAG, "[reset] ...")
        deviceFacade.instruct
            // PTZ command
            .create(4097)
            .data(
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(RESET_CONTROL_CODE.toByte(),
                    0,
                    0,
                    0,
                    0,
                    cameraIndex.toByte()
                )
            )
            .timeout(timeout)
            .send { resp: Resp<*> -> onResetResponse(consumer, resp) }
    }

    /**
     * Every Int argument is narrowed with toByte, which keeps only the low 8 bits; speed 200, for
     * instance, is sent as -56. Arguments go to parseContent in the order declared.
     */
    fun sendPtzLongCmd(control: Int, speed: Int = 0, point: Int = 0, limit: Int = 0, aux: Int = 0, channel: Int = 0, consumer: Consumer<Ret>) {

        deviceFacade.instruct
            // PTZ command
            .create(4097)
            .ignoreResponse()
            .data(AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(control.toByte(), speed.toByte(), point.toByte(), limit.toByte(), aux.toByte(), channel.toByte()))
            .send { resp -> onSendPtzLongCmdResponse(consumer, resp) }

    }


    /**
     * turn to preset point
     *
     * @param presetIndex the index of preset point
     * @param consumer    callback
     */
    fun turnTo(presetIndex: Int, consumer: Consumer<Ret>) {
        // A null coordinate is sent as 0f for x, y and z.
        turnTo(presetIndex, null, consumer)
    }

    /**
     * turn to coordinate
     *
     * @param coordinate coordinate
     * @param consumer   callback
     */
    fun turnTo(coordinate: Coordinate, consumer: Consumer<Ret>) {
        // The preset index is sent as 0 alongside the coordinate.
        turnTo(0, coordinate, consumer)
    }

    /**
     * turn to preset point or coordinate
     *
     * @param presetIndex the index of preset point
     * @param coordinate  coordinate
     * @param consumer    callback
     */
    fun turnTo(presetIndex: Int?, coordinate: Coordinate?, consumer: Consumer<Ret>) {
        TGLog.i(TAG, "[turnTo] ...")
        TGLog.i(TAG, "[turnTo] presetIndex = $presetIndex")
        TGLog.i(TAG, "[turnTo] coordinate = $coordinate")
        // Null presetIndex becomes 0 and null coordinate parts become 0f. The fourth payload field
        // is always 0.
        if (deviceFacade.connected()) {
            deviceFacade.instruct
                // set PTZ position
                .create(1032)
                .ignoreResponse()
                .data(
                    AVIOCTRLDEFs.Tcis_SetPtzPosReq.parseContent(coordinate?.x ?: 0f,
                        coordinate?.y ?: 0f,
                        coordinate?.z ?: 0f,
                        0,
                        presetIndex ?: 0
                    )
                )
                .send { resp: Resp<*> -> onTurnToResponse(consumer, resp) }
            TGLog.i(TAG, "[turnTo] Sent.")
        } else {
            TGLog.i(TAG, "[turnTo] device not connected")
            consumer.accept(Ret.error(-1, "device not connected"))
        }
    }

    /**
     * internal use.
     *
     */
    private fun moveContinuous(cmd: Direction, cameraIndex: Int, consumer: Consumer<Ret>) {
        // Narrowed to a byte. Values reaching here through move are 0-8, so they pass unchanged.
        val ptzCode = cmd.instructValue().toByte()
        // PTZ command
        deviceFacade.instruct
            .create(4097).also { builder ->
            TGLog.i(TAG, "[moveContinuous] cmd = $cmd")
            // Runs the same ignoreResponse, data and send chain as the other methods, just called
            // on the builder as receiver.
            builder.apply {
                ignoreResponse()
                data(
                    AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
                        ptzCode, 0, 0, 0, 0,
                        cameraIndex.toByte()
                    )
                )
                send { resp: Resp<*> -> onMoveContinuousResponse(consumer, resp) }
            }
        }
    }

    /**
     * internal use.
     *
     */
    private fun moveShort(cmd: Direction, cameraIndex: Int, consumer: Consumer<Ret>) {
        // Both speeds start at 0, so any Direction without a branch here sends a pan of 0 and a
        // tilt of 0.
        var xPanSpeed = 0
        var yTiltSpeed = 0
        when (cmd) {
            Direction.STOP -> {}
            Direction.SHORT_LEFT -> {
                xPanSpeed = LEFT_PAN_SPEED
            }
            Direction.SHORT_RIGHT -> {
                xPanSpeed = DEFAULT_PAN_SPEED
            }
            Direction.SHORT_UP -> {
                yTiltSpeed = UP_TILT_SPEED
            }
            Direction.SHORT_DOWN -> {
                yTiltSpeed = DOWN_TILT_SPEED
            }
            Direction.SHORT_LEFT_UP -> {
                xPanSpeed = LEFT_PAN_SPEED
                yTiltSpeed = UP_TILT_SPEED
            }
            Direction.SHORT_LEFT_DOWN -> {
                xPanSpeed = LEFT_PAN_SPEED
                yTiltSpeed = DOWN_TILT_SPEED
            }
            Direction.SHORT_RIGHT_UP -> {
                xPanSpeed = DEFAULT_PAN_SPEED
                yTiltSpeed = UP_TILT_SPEED
            }
            Direction.SHORT_RIGHT_DOWN -> {
                xPanSpeed = DEFAULT_PAN_SPEED
                yTiltSpeed = DOWN_TILT_SPEED
            }
            else -> {}
        }
        TGLog.i(TAG, "[moveShort] cmd = $cmd")
        // Unlike command 4097, this payload takes the speeds and cameraIndex as Ints, so none of
        // them is narrowed to a byte here.
        deviceFacade.instruct
            // PTZ short command
            .create(4096)
            .ignoreResponse()
            .data(
                AVIOCTRLDEFs.SMsgAVIoctrlPtzShortCmd.parseContent(
                    xPanSpeed,
                    yTiltSpeed,
                    0,
                    cameraIndex
                )
            )
            .send { resp: Resp<*> -> onMoveShortResponse(consumer, resp) }
    }
}
