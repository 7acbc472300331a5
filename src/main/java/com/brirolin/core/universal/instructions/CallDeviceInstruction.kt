/*
 * Handles call sessions with the device: call and cancel both send command 770 with a body built
 * by Tcis_CallReq.parseContent, status sends command 818, and hangup is handed to
 * DeviceCallInstruction. Each method that sends checks the connection first and reports an error
 * to the consumer instead of sending. Replies to call are decoded into a CallFlavor by
 * onCallResponse and build, while cancel and status pass on only whether the transport succeeded.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog

class CallDeviceInstruction(private val deviceFacade: DeviceFacade) {

    /**
     * Negative values mark the busy and no-call states; build matches the device's status integer
     * against these values exactly.
     */
    enum class CallFlavor(val value: Int) {
        /** 忙线中 */
        BUSY_CALL(-2),
        /** 无通话 */
        NONE_CALL(-1),
        /** 拒绝通话 */
        REJECTED_CALL(0),
        /** 语音通话 */
        VOICE_CALL(1),
        /** 视频通话 */
        VIDEO_CALL(2);
    }

    /**
     * 通讯请求
     * call
     * @param flavor CallFlavor
     * @param name String 通讯名
     */
    fun call(flavor: CallFlavor, name: String?, timeout: Long = DEFAULT_TIMEOUT, consumer: Consumer<Resp<CallFlavor>>) {
        TGLog.i(
            TAG, "[require]" +
                    "flavor = ${flavor.value}," +
                    " name = $name," +
                    " timeout = $timeout"
        )
        if (!deviceFacade.connected()) {
            consumer.accept(Resp.error(-1, "device not connected"))
            return
        }
        // The true flag marks this as a call request, unlike the false flag used by cancel; a null
        // name is sent as an empty string.
        val request = AVIOCTRLDEFs.Tcis_CallReq.parseContent(true, flavor.value, name ?: "")
        deviceFacade.instruct.create(770)
            .data(request)
            .timeout(timeout)
            .send {
                onCallResponse(consumer, it)
            }
    }

    private fun onCallResponse(consumer: Consumer<Resp<CallFlavor>>, resp: Resp<*>) {
        if (resp.success) {
            val responseBytes = resp.data as ByteArray?
            if (null != responseBytes) {
                // The status integer sits at offset 8, so replies of eight bytes or fewer are
                // rejected before build is called.
                if (responseBytes.size > 8) {
                    val call = build(responseBytes)
                    if (null != call) {
                        consumer.accept(Resp.success(call))
                    } else {
                        consumer.accept(Resp.error(-1, "wrong data size from device"))
                    }
                } else {
                    consumer.accept(Resp.error(-1, "wrong data size from device"))
                }
            }
        } else {
            consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
        }
    }

    fun build(respBytes: ByteArray): CallFlavor? {
        val offset = 8
        val status = Packet.byteArrayToInt_Little(respBytes, offset)
        TGLog.i(TAG, "[build] status = $status")
        // A status with no matching constant, such as 3, yields null and the caller reports a
        // data-size error; a status of -2 yields BUSY_CALL.
        CallFlavor.values().forEach {
            if (it.value == status) {
                return it
            }
        }
        return null
    }

    /**
     * 取消本地呼叫
     * cancel
     *
     */
    fun cancel(consumer: Consumer<Ret>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Ret.error(-1, "device not connected"))
            return
        }
        // Uses the same command as call, but with the flag false, flavor 0 and no name.
        val request = AVIOCTRLDEFs.Tcis_CallReq.parseContent(false, 0, null)
        deviceFacade.instruct.create(770)
            .data(request)
            .ignoreResponse()
            .send {
                onTurnToResponse(consumer, it)
            }
    }

    /**
     * 挂断电话
     * hangup
     *
     */
    fun hangup(consumer: Consumer<Ret>) {
        // No connection check is made here; the consumer receives whatever
        // DeviceCallInstruction.hangup reports.
        DeviceCallInstruction(deviceFacade).hangup(consumer)
    }

    /**
     * 接听状态
     * @param consumer Consumer<Ret>
     */
    fun status(consumer: Consumer<Ret>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
            return
        }
        // Success carries no data: the reply body is never read, only the transport result.
        deviceFacade.instruct.create(818)
            .data(
                AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(5, 0)
            )
            .send { onStatusResponse(consumer, it) }
    }

    companion object {
        const val TAG = "CallDeviceInstruction_"
        const val DEFAULT_TIMEOUT = 30000L

        private fun onTurnToResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            TGLog.i(TAG, "[turnTo][response] resp = $resp")
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                // Falls back to -1 and "unknown error" when the response has no code or message.
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }

        private fun onStatusResponse(consumer: Consumer<Ret>, resp: Resp<*>) {
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
        }
    }
}
