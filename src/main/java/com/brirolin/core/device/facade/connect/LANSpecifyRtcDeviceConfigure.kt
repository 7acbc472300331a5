/*
 * Turns a UDP device found on the LAN into a Device and, when it advertises tgwebrtc and has an
 * IP, rewrites it as a WebRTC device aimed at that IP. require() asks DeviceInfoQuery for basic
 * info, and on success Connection.query fetches connection info whose password is kept in
 * password. The parent require() runs 1000 ms later through timeoutHandler. If no password has
 * been stored by the time constructDevice runs, the device gets a null password.
 */
package com.brirolin.core.device.facade.connect

import androidx.core.util.Consumer
import com.welveto.custom.base.RtcIceServer
import com.welveto.custom.base.UDPDevice
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.Connection
import com.brirolin.core.device.facade.ConnectionInfo
import com.brirolin.core.device.facade.LANReq
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.tg.appcommon.android.TGLog

class LANSpecifyRtcDeviceConfigure(deviceId: String, lanReq: LANReq?, consumer: Consumer<Resp<Device>>, override val searchUdpConsumer: Consumer<Resp<UDPDevice>>) : LANSpecifyDeviceConfigure(deviceId, lanReq, consumer) {

    private var password: String? = null

    override fun constructDevice(udpDevice: UDPDevice): Device {
        // Each discovered UDP device is reported before any conversion, whether or not it turns
        // out to be WebRTC.
        searchUdpConsumer?.accept(Resp.success(udpDevice))
        var device = super.constructDevice(udpDevice)
        val protocol = udpDevice.setwifi
        // This is a substring test, so a setwifi value such as "wifi,tgwebrtc" matches. An empty
        // or null IP skips the rewrite.
        if (protocol.contains("tgwebrtc") && !udpDevice.ip.isNullOrEmpty()) {
            device = configureRtcDevice(device, udpDevice.ip!!)
            TGLog.i(LOG_TAG, "[DeviceFacade_][createDevice] configureRtcDevice for $udpDevice")
        }
        // This replaces whatever password the parent set with the cached one, which may still be
        // null.
        device.password = password
        TGLog.i(LOG_TAG, "[DeviceFacade_][createDevice] $device")
        return device
    }

    override fun require() {
        DeviceInfoQuery.requireBasic(deviceId) { resp -> queryConnectionInfo(this, resp) }
        timeoutHandler.postDelayed({ super.require() }, TIMEOUT_MS2)
    }

    companion object {
        private const val LOG_TAG = "DeviceFacade_LANRtcDeviceConfigure_"
        private const val TIMEOUT_MS2: Long = 1000

        private fun queryConnectionInfo(configure: LANSpecifyRtcDeviceConfigure, resp: Resp<*>) {
            if (resp.success && resp.data != null) {
                Connection.query(configure.deviceId) { data -> storePassword(configure, data) }
            }
        }

        private fun storePassword(configure: LANSpecifyRtcDeviceConfigure, resp: Resp<*>) {
            if (resp.success && resp.data != null) {
                configure.password = (resp.data as ConnectionInfo).password
                TGLog.i(LOG_TAG, "[DeviceFacade_][DeviceInfoQuery] $resp.data")
            }
        }

        /**
         * Overwrites the attributes with fixed ipc/wifi/linux/tgwebrtc JSON, sets a single ICE
         * server at the LAN IP, and mutates and returns the same device.
         */
        fun configureRtcDevice(device: Device, ipAddress: String): Device {
            device.attributes = "{\"category\":\"ipc\",\"network\":\"wifi\",\"os\":\"linux\",\"protocol\":\"tgwebrtc\"}"
            val iceServers = RtcIceServer().also { it.ip = ipAddress }
            device.iceServers = listOf(iceServers)
            device.id = 4
            device.ip = ipAddress

            TGLog.i(LOG_TAG, "[configureRtcDevice] $device")
            return device
        }
    }
}
