package com.brirolin.feature.binding.search

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.welveto.custom.base.UDPDevice
import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog
import com.tg.network.socket.UDPLanSocket

/**
 * Searches the local network (the phone's Wi-Fi, or a camera's access point the phone has joined)
 * for devices with a UDP broadcast, and reports every device that answers, whatever its binding
 * state. The listener gets, on the main thread, the list of the devices found so far (one entry
 * per serial number, in the order they answered) each time a device answers.
 */
class DeviceBindingSearchApLan(
    private val context: Context,
    private val listener: Consumer<Resp<List<UDPDevice>>>
) : DeviceBindingSearch {

    companion object {
        private const val TAG = "DeviceBindingSearchApLan_"
        private const val CLIENT_PORT = 7997
        /** The system property naming another port for the answers (0: a free one). */
        const val CLIENT_PORT_PROPERTY = "xcam.lan.client.port"
    }

    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    private var stopped = true

    private val found = arrayListOf<UDPDevice>()

    /** Created on the first start and reused. */
    private var socket: UDPLanSocket? = null

    override fun start() {
        TGLog.i(TAG, "[start] ")
        stopped = false
        synchronized(found) {
            found.clear()
        }
        val udp = socket ?: UDPLanSocket(context).apply {
            setClientPort(Integer.getInteger(CLIENT_PORT_PROPERTY, CLIENT_PORT))
            setOnReceiveUDPSocketLister { device -> onDeviceReceived(device) }
        }
        socket = udp
        udp.startUDPSocket()
        udp.startSearchDevice()
    }

    override fun stop() {
        TGLog.i(TAG, "[stop] ")
        stopped = true
        handler.removeCallbacksAndMessages(null)
        socket?.stopUDPSocket()
    }

    private fun onDeviceReceived(device: UDPDevice?) {
        if (stopped || device == null) {
            return
        }
        TGLog.i(TAG, "[onReceive] $device")
        val snapshot: List<UDPDevice>
        synchronized(found) {
            val index = found.indexOfFirst { it.sn == device.sn }
            if (index >= 0) {
                found[index] = device
            } else {
                found.add(device)
            }
            snapshot = ArrayList(found)
        }
        handler.post {
            if (!stopped) {
                listener.accept(Resp.success(snapshot))
            }
        }
    }
}
