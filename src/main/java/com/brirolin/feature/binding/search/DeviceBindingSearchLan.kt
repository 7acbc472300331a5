/*
 * Searches the local network for devices over a UDP socket on client port 7997 and reports the
 * serial numbers of those in state 0. Replies are handed to the main thread, dropped after stop,
 * and collected without duplicates. start clears the list before opening the socket and sending
 * the search.
 */
package com.brirolin.feature.binding.search

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.welveto.custom.base.UDPDevice
import com.brirolin.core.data.structure.Resp
import com.tg.network.socket.UDPLanSocket

internal class DeviceBindingSearchLan(private val context: Context,
                                      private val listener: Consumer<Resp<List<String>>>) :
        DeviceBindingSearch {

    /**
     * Guards replies already posted to the main thread when stop runs, since stop does not remove
     * them from the handler.
     */
    private var stopped = false
    private val foundSns = arrayListOf<String>()

    private val handler = Handler(Looper.getMainLooper())

    private var socket: UDPLanSocket = UDPLanSocket(context).apply {
        setClientPort(7997)
        setOnReceiveUDPSocketLister { device -> onDeviceReceived(device) }
    }

    override fun start() {
        stopped = false
        foundSns.clear()
        socket.startUDPSocket()
        socket.startSearchDevice()
    }

    override fun stop() {
        stopped = true
        socket.stopUDPSocket()
    }

    private fun onDeviceReceived(device: UDPDevice) {
        // The list is only touched on the main thread.
        handler.post {
            if (stopped) {
                return@post
            }

            // A serial already recorded, or a device in any state other than 0, leaves the list
            // unchanged.
            if (!foundSns.contains(device.sn) && device.state == 0) {
                foundSns.add(device.sn)
            }

            // Reports the full list for every received packet once anything is found, even if no
            // new serial was added.
            if (foundSns.size > 0) {
                notifyResults()
            }
        }
    }

    private fun notifyResults() {
        listener.accept(Resp.success(foundSns))
    }
}
