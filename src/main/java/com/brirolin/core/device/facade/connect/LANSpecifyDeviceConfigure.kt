/*
 * Resolves one device on the local network. If lanReq is non-empty and its uuid matches deviceId,
 * the Device is built straight from lanReq with no search. Otherwise the class runs the same
 * search with a 20-second timeout as the auto-search variant, though the result is not written to
 * LANDeviceCache. The class is open, so subclasses can override constructDevice, and
 * configureRtcDevice is public on the companion.
 */
package com.brirolin.core.device.facade.connect

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.util.Consumer
import com.welveto.custom.base.RtcIceServer
import com.welveto.custom.base.UDPDevice
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.ConnectionMode
import com.brirolin.core.device.facade.LANReq
import com.brirolin.feature.binding.search.DeviceBindingSearchApLan
import com.tg.appcommon.android.TGLog

/**
 * 在局域网内查询指定设备
 */
open class LANSpecifyDeviceConfigure(deviceId: String, lanReq: LANReq?, consumer: Consumer<Resp<Device>>)
    : DeviceConfigure(deviceId, consumer) {

    companion object {
        const val TAG = "DeviceFacade_LANDeviceConfigure_"
        /**
         * 20 * 1000 = 20000 ms.
         */
        private const val TIMEOUT_MS = 20 * 1000L

        private fun onLanSearchResult(
            configure: LANSpecifyDeviceConfigure,
            deviceId: String,
            consumer: Consumer<Resp<Device>>,
            resp: Resp<*>
        ) {
            if (configure.canceled) return
            TGLog.i(TAG, "[Lan-Resp] $resp")
            // As in the auto-search path, the listed device with this serial number is taken, and
            // finding it ends the search; other devices leave it running.
            if (resp.success && (resp.data?.let { (it as List<*>).size } ?: 0) > 0) {
                (resp.data as? List<*>)?.map { it as UDPDevice }?.firstOrNull { it.sn == deviceId }?.also { device ->
                    var configuredDevice = configure.constructDevice(device)

                    if (!TextUtils.isEmpty(device.ip)) {
                        if (device.setwifi.contains("tgwebrtc")) {
                            TGLog.i(TAG, "[Lan-Resp] configureRtcDevice for $device")
                            configuredDevice = configureRtcDevice(
                                device = configuredDevice,
                                ipAddress = device.ip
                            )
                        }
                    }
                    // The consumer gets the device before cancel stops the search and clears the
                    // timeout.
                    consumer.accept(Resp.success(configuredDevice))
                    configure.cancel()
                }
            }
        }

        private fun onSearchTimeout(configure: LANSpecifyDeviceConfigure) {
            TGLog.i(TAG, "[require] timeout while search lan connect info")
            configure.cancel()
            configure.consumer.accept(Resp.error(-1, "timeout while search lan connect info"))
        }

        /**
         * Mutates the given Device and returns that same instance: it sets the attributes, a
         * single ICE server at ipAddress, id 4L, and the ip.
         */
        fun configureRtcDevice(device: Device, ipAddress: String): Device {
            //The device characteristics are in JSON string format, It contains the following properties: { "category": "ipc", "network": "wifi", "os": "linux", "protocol": "tgwebrtc" }
            device.attributes =
                "{\"category\":\"ipc\",\"network\":\"wifi\",\"os\":\"linux\",\"protocol\":\"tgwebrtc\"}"

            device.iceServers = listOf(RtcIceServer().also {
                it.ip = ipAddress
            })
            device.id = 4L
            device.ip = ipAddress

            TGLog.i(TAG, "[configureRtcDevice] $device")
            return device
        }
    }

    /**
     * Mutable and read only when require runs, so a value set before require decides which path is
     * taken.
     */
    var lanReq: LANReq? = lanReq

    open fun constructDevice(udpDevice: UDPDevice): Device {
        return Device().also { device ->
            device.uuid = udpDevice.sn
            device.p2pId = udpDevice.p2pid
        }
    }

    /**
     * cancel clears every callback posted here, which includes the pending timeout.
     */
    val timeoutHandler: Handler = Handler(Looper.getMainLooper())

    private val searcher: DeviceBindingSearchApLan = DeviceBindingSearchApLan(
        GlobalApplicationContext.application()
    ) { resp ->
        onLanSearchResult(this@LANSpecifyDeviceConfigure, deviceId, consumer, resp)
    }

    override fun cancel() {
        super.cancel()
        TGLog.i(TAG, "[cancel] ")
        timeoutHandler.removeCallbacksAndMessages(null)
        searcher.stop()
    }

    override fun require() {
        super.require()
        TGLog.i(TAG, "[require] ")
        // A null lanReq makes empty() evaluate to null, not false, so it falls through to the
        // search, as does a lanReq for a different uuid.
        if (lanReq?.empty() == false && TextUtils.equals(lanReq?.uuid, deviceId)) {
            TGLog.i(TAG, "[require][${deviceId}][lanReq] used by set")
            var device = Device()
            device.uuid = deviceId
            device.p2pId = lanReq!!.p2pId
            device.ip = lanReq!!.ip
            device.password = lanReq!!.token

            // Only LANRTC mode gets RTC settings, and they use the ip from lanReq.
            if (lanReq!!.mode == ConnectionMode.LANRTC) {
                TGLog.i(TAG, "[require][${deviceId}][lanReq] configureRtcDevice for $device")
                device = configureRtcDevice(
                    device = device,
                    ipAddress = lanReq!!.ip
                )
            }

            // The direct path calls the consumer synchronously and never posts a timeout or starts
            // the searcher.
            consumer.accept(Resp.success(device))
        } else {
            timeoutHandler.postDelayed(
                { onSearchTimeout(this@LANSpecifyDeviceConfigure) },
                TIMEOUT_MS
            )
            searcher.start()
        }
    }
}
