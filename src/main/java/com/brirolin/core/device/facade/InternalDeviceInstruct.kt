package com.brirolin.core.device.facade

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.app.camera.Camera
import com.tg.appcommon.android.TGLog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The [DeviceInstruct] of a [DeviceFacade]: sends through the facade's camera, which the facade
 * sets while its listener is registered, and matches the device's responses to the pending
 * requests.
 */
class InternalDeviceInstruct(private val facade: DeviceFacade) : DeviceInstruct() {

    companion object {
        private const val TAG = "InternalDeviceInstruct_"

        /** id of the device's generic response: the command it answers and an error code */
        private const val ID_GENERIC_RESPONSE = 1
    }

    @Volatile
    var camera: Camera? = null

    private val handler = Handler(Looper.getMainLooper())

    private val observers = CopyOnWriteArrayList<Consumer<Instruction>>()

    /** Touched on the main thread only. */
    private val pending = ArrayList<Pending>()

    private class Pending(val id: Int, val consumer: Consumer<Resp<*>>) {
        var timeoutTask: Runnable? = null
    }

    override fun observeOnReceive(consumer: Consumer<Instruction>) {
        if (!observers.contains(consumer)) {
            observers.add(consumer)
        }
    }

    override fun unObserveOnReceive(consumer: Consumer<Instruction>) {
        observers.remove(consumer)
    }

    override fun send(request: Request, consumer: Consumer<Resp<*>>) {
        val target = camera
        if (target == null || !facade.connected()) {
            TGLog.i(TAG, "[${facade.deviceId}][send] 0x${request.id.toString(16)} device not connected")
            handler.post { consumer.accept(Resp.error<Any>(-1, "device not connected")) }
            return
        }
        TGLog.i(TAG, "[${facade.deviceId}][send] 0x${request.id.toString(16)}, ${request.data.size} bytes")
        if (request.responseIgnored) {
            target.sendIOCtrl(request.id, request.data)
            handler.post { consumer.accept(Resp.success<Any>(null)) }
            return
        }
        handler.post {
            val entry = Pending(request.id, consumer)
            val timeoutTask = Runnable { onTimeout(entry, request.timeout) }
            entry.timeoutTask = timeoutTask
            pending.add(entry)
            handler.postDelayed(timeoutTask, request.timeout)
            target.sendIOCtrl(request.id, request.data)
        }
    }

    /**
     * Called by the facade with every instruction its camera receives (any thread).
     */
    fun onReceiveDeviceInstruction(instruction: Instruction) {
        handler.post {
            for (observer in observers) {
                observer.accept(instruction)
            }
            answerPending(instruction)
        }
    }

    private fun answerPending(instruction: Instruction) {
        if (instruction.id == ID_GENERIC_RESPONSE) {
            val data = instruction.data ?: return
            val resp = try {
                AVIOCTRLDEFs.Tcis_ErrorResp(data)
            } catch (e: Throwable) {
                TGLog.i(TAG, "[${facade.deviceId}][receive] bad generic response: $e")
                return
            }
            val entry = pending.firstOrNull { it.id == resp.cmd } ?: return
            finish(entry)
            if (resp.err == 0) {
                entry.consumer.accept(Resp.success(data))
            } else {
                entry.consumer.accept(Resp.error<Any>(resp.err, "device error ${resp.err} for 0x${entry.id.toString(16)}"))
            }
            return
        }
        val entry = pending.firstOrNull { it.id + 1 == instruction.id } ?: return
        finish(entry)
        entry.consumer.accept(Resp.success(instruction.data))
    }

    private fun finish(entry: Pending) {
        pending.remove(entry)
        entry.timeoutTask?.let { handler.removeCallbacks(it) }
    }

    private fun onTimeout(entry: Pending, timeout: Long) {
        if (!pending.remove(entry)) {
            return
        }
        TGLog.i(TAG, "[${facade.deviceId}][timeout] 0x${entry.id.toString(16)} after $timeout ms")
        entry.consumer.accept(Resp.error<Any>(-2, "no response in $timeout ms"))
    }
}
