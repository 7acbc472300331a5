package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.appcommon.android.TGLog

/**
 * Keeps a low-power device awake while it is used (for example during settings or tests), and
 * lets it sleep again. The device does not answer these, so the consumer hears back once the
 * instruction is sent.
 */
class AwakeInstruction(private val deviceFacade: DeviceFacade) {

    companion object {
        private const val TAG = "AwakeInstruction_"

        /** 0x338: stay awake */
        private const val CMD_KEEP_AWAKE = 824

        /** 0x336: no need to stay awake any longer */
        private const val CMD_LEAVE_AWAKE = 822

        private fun onResponse(consumer: Consumer<Ret>, resp: Resp<*>, action: String) {
            TGLog.i(TAG, "[$action] resp = $resp")
            if (resp.success) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: "unknown error"))
            }
        }
    }

    fun keepAwake(consumer: Consumer<Ret>) {
        send(CMD_KEEP_AWAKE, "keepAwake", consumer)
    }

    fun leaveAwake(consumer: Consumer<Ret>) {
        send(CMD_LEAVE_AWAKE, "leaveAwake", consumer)
    }

    private fun send(cmd: Int, action: String, consumer: Consumer<Ret>) {
        if (!deviceFacade.connected()) {
            consumer.accept(Ret.error(-1, "device not connected"))
            TGLog.i(TAG, "[$action] device not connected")
            return
        }
        deviceFacade.instruct
            .create(cmd)
            .ignoreResponse()
            .data(ByteArray(1))
            .send { resp -> onResponse(consumer, resp, action) }
        TGLog.i(TAG, "[$action] sent")
    }
}
