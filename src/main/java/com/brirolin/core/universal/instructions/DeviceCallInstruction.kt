/*
 * Sends call-control commands to the device: answered, hangup and rejected each pass a call-state
 * code to cmdToCall. cmdToCall builds instruction 1104 carrying that state and reports the result
 * through the given consumer. Hangup and reject mark the request with ignoreResponse; answer does
 * not. When the device is not connected, the consumer gets an error right away and nothing is
 * sent.
 */
package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog

class DeviceCallInstruction(private val deviceFacade: DeviceFacade) {

    companion object {

        const val TAG = "DeviceCallInstruction_"

        const val STATE_ANSWERED = 1
        const val STATE_REJECTED = 2
        const val STATE_THREE = 3
        const val STATE_HANGUP = 4
        const val STATE_FIVE = 5
    }

    /**
     * 发送呼叫控制
     */
    fun cmdToCall(
        callState: Int,
        ignoreResponse: Boolean? = false,
        consumer: Consumer<Ret>
    ) {
        // The connection is checked once, before the request is built, so every call reports
        // through the consumer exactly once on either branch.
        if (deviceFacade.connected()) {
            // 1104: answer-to-call instruction
            val req = deviceFacade.instruct.create(1104)
                .data(AVIOCTRLDEFs.Tcis_AnswerToCall.parseContent(callState))
            // The flag is nullable, and null is treated the same as false.
            if (ignoreResponse == true){
                req.ignoreResponse()
            }
            req.send {
                if (it.success) {
                    consumer.accept(Ret.success())
                } else {
                    // A failed reply with no code or message is reported as -1 with an empty
                    // message.
                    consumer.accept(Ret.error(it.code ?: -1, it.message ?: ""))
                }
            }
        } else {
            // The consumer is called on the caller's thread before the log line is written.
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[current] device not connected")
        }

    }

    /**
     * 接听来电
     */
    fun answered(consumer: Consumer<Ret>) {
        cmdToCall(STATE_ANSWERED, false, consumer)
    }

    /**
     * 挂断电话
     */
    fun hangup(consumer: Consumer<Ret>) {
        cmdToCall(STATE_HANGUP, true, consumer)
    }

    /**
     * 拒绝来电
     */
    fun rejected(consumer: Consumer<Ret>) {
        cmdToCall(STATE_REJECTED, true, consumer)
    }

}
