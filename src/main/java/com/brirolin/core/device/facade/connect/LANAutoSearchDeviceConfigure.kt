/*
 * Finds one device on the local network by its serial number. require posts a 20-second timeout on
 * the main looper and starts DeviceBindingSearchApLan, and every search reply goes to
 * onLanSearchResult. When a reply lists the device with a p2pid or an ip, a Device is built, given
 * RTC settings if it advertises tgwebrtc, stored in LANDeviceCache and reported. Finding the
 * device, the timeout and an external call all go through cancel, which sets the canceled flag,
 * removes the pending timeout and stops the searcher.
 */
package com.brirolin.core.device.facade.connect

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.util.Consumer
import com.welveto.custom.base.UDPDevice
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import com.brirolin.feature.binding.search.DeviceBindingSearchApLan
import com.tg.appcommon.android.TGLog

/**
 * 在局域网内自动搜索设备
 */
@Deprecated(message = "should be integrated to LANSpecifyDeviceConfigure")
class LANAutoSearchDeviceConfigure(deviceId: String, consumer: Consumer<Resp<Device>>) : DeviceConfigure(deviceId, consumer) {

    companion object {
        private const val TAG = "DeviceFacade_LANDeviceConfigure_"
        /**
         * 20 * 1000 = 20000 ms.
         */
        private const val TIMEOUT_MS = 20 * 1000L

        private fun onLanSearchResult(
            configure: LANAutoSearchDeviceConfigure,
            deviceId: String,
            consumer: Consumer<Resp<Device>>,
            resp: Resp<*>
        ) {
            // Replies that are still queued after cancel are ignored.
            if (configure.canceled) return
            TGLog.i(TAG, "[Lan-Resp] $resp")
            // The listed device with this serial number is examined; replies from other devices
            // leave the search running.
            if (resp.success && (resp.data?.let { (it as List<*>).size } ?: 0) > 0) {
                (resp.data as? List<*>)?.map { it as UDPDevice }?.firstOrNull { it.sn == deviceId }?.also { it ->
                    if (TextUtils.isEmpty(it.p2pid) && TextUtils.isEmpty(it.ip)) {
                        // This reply yields no device, but the cancel below still runs and ends
                        // the search.
                        TGLog.i(TAG, "[Lan-Resp] p2pid is empty and ip is empty")
                    } else {
                        if (TextUtils.isEmpty(it.p2pid)) {
                            // TextUtils.isEmpty is also true for null, so a null p2pid becomes ""
                            // before it reaches the non-null createDevice parameter.
                            it.p2pid = ""
                        }
                        var device = configure.createDevice(it.sn, it.p2pid)
                        if (!TextUtils.isEmpty(it.ip)) {
                            // RTC settings are applied only when an ip is present and setwifi
                            // contains "tgwebrtc".
                            if (it.setwifi.contains("tgwebrtc")) {
                                TGLog.i(TAG, "[Lan-Resp] configureRtcDevice for $it")
                                device = LANSpecifyRtcDeviceConfigure.configureRtcDevice(device, it.ip)
                            }
                        }
                        // The entry is keyed by the requested deviceId, which equals it.sn because
                        // of the match above.
                        LANDeviceCache.putDevice(deviceId, device)
                        consumer.accept(Resp.success(device))
                    }
                    // The reply of this device stops the search and clears the pending timeout.
                    configure.cancel()
                }
            }
        }

        /**
         * cancel runs first, so the searcher stops and later replies are ignored before the error
         * is sent.
         */
        private fun onSearchTimeout(configure: LANAutoSearchDeviceConfigure) {
            TGLog.i(TAG, "[require] timeout while search lan connect info")
            configure.cancel()
            configure.consumer.accept(Resp.error(-1, "timeout while search lan connect info"))
        }
    }

    /**
     * Bound to the main looper, so the timeout runs on the main thread, and
     * removeCallbacksAndMessages(null) in cancel clears every pending post.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private val searcher: DeviceBindingSearchApLan = DeviceBindingSearchApLan(
        GlobalApplicationContext.application()
    ) { resp ->
        onLanSearchResult(this@LANAutoSearchDeviceConfigure, deviceId, consumer, resp)
    }

    override fun cancel() {
        super.cancel()
        TGLog.i(TAG, "[cancel] ")
        mainHandler.removeCallbacksAndMessages(null)
        searcher.stop()
    }

    private fun createDevice(sn: String, p2pid: String): Device {
        return Device().also { device ->
            device.uuid = sn
            device.p2pId = p2pid
        }
    }

    override fun require() {
        super.require()
        TGLog.i(TAG, "[require] ")
        // The timeout is scheduled before the search starts, so even a search that never replies
        // is bounded.
        mainHandler.postDelayed({ onSearchTimeout(this@LANAutoSearchDeviceConfigure) }, TIMEOUT_MS)
        searcher.start()
    }
}
