/*
 * Scans repeatedly for nearby Bluetooth devices whose names pass a matching rule and reports the
 * growing list of matches to a listener. start cancels any earlier run, arms one overall timeout
 * and launches a scan round. Each round runs a 3 s BLE scan plus a 5 s classic scan, then
 * schedules the next round 12 s later while started stays true. Matches are kept in
 * searchedDevices, deduplicated by name, and the whole list is sent each time a new one is added.
 * The cycle ends on stop, on timeout, or when phone Bluetooth is off; the timeout reports error 6
 * only when nothing was found.
 */
package com.brirolin.feature.binding.search

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.util.Consumer
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.ClientManager
import com.inuker.bluetooth.library.search.SearchRequest
import com.inuker.bluetooth.library.search.SearchResult
import com.inuker.bluetooth.library.search.response.SearchResponse
import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog

/**
 * 匹配蓝牙设备工具类，用以查找待匹配的蓝牙设备，并向外通知找到的蓝牙名称
 */
internal class DeviceBindingSearchBluetooth(private val context: Context,
                                            private val listener: Consumer<Resp<List<SearchedDevice>>>) :
    DeviceBindingSearch {

    companion object {
        const val TAG = "_DeviceBindingSearchBluetooth_"
        const val BLE_SEARCH_DURATION = 3000
        const val CLASSIC_SEARCH_DURATION = 5000
        const val RETRY_DELAY = 12 * 1000L
        const val DEFAULT_DURATION = 90 * 1000L
    }

    /**
     * A null rule accepts every device found.
     */
    var matchingRule: MatchingRule? = DefaultIotDeviceMatchingRule()
    var duration: Long = DEFAULT_DURATION

    /**
     * Checked when a retry fires, so a round is not restarted after stop or timeout.
     */
    private var started = false
    private val retryHandler = Handler(Looper.getMainLooper())
    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * start never clears this list, so devices found in an earlier run still block duplicates and
     * still suppress the timeout error.
     */
    private val searchedDevices = arrayListOf<SearchedDevice>()

    private val bluetoothClient: BluetoothClient = ClientManager.getClient()

    fun enableBluetooth() {
        bluetoothClient.openBluetooth()
    }

    fun isBluetoothEnabled(): Boolean = bluetoothClient.isBluetoothOpened

    override fun start() {
        TGLog.i(TAG, "[start] ")
        stop()
        started = true
        // With the 90 s default and 12 s rounds, scans begin at 0, 12, and so on up to 84 s, eight
        // rounds in all. The timeout at 90 s removes the retry queued for 96 s.
        timeoutHandler.postDelayed({ onTimeout() }, duration)
        startInternal()
    }

    override fun stop() {
        TGLog.i(TAG, "[stop] ")
        started = false
        bluetoothClient.stopSearch()
        retryHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    private fun onTimeout() {
        TGLog.i(TAG, "[time-out] ")
        stop()
        // Once anything has been found, the timeout ends the search without a callback, since the
        // listener already received the list.
        if (searchedDevices.size < 1) {
            listener.accept(Resp.error(6, "timeout, nothing searched in $duration ms"))
        }
    }

    private fun onRetryDelay() {
        if (started) {
            TGLog.i(TAG, "[startInternal][reach-retry-delay] current searched size = ${searchedDevices.size}")
            startInternal()
        } else {
            TGLog.i(TAG, "[startInternal][reach-retry-delay] not started, no more retry.")
        }
    }

    private fun startInternal() {
        // Reports error 9 and stops, which also clears the timeout and retry, so no further
        // callback follows.
        if (!bluetoothClient.isBluetoothOpened) {
            TGLog.i(TAG, "[startInternal] phone bluetooth not enabled")
            listener.accept(Resp.error(9, "phone bluetooth not enabled"))
            stop()
            return
        }
        TGLog.i(TAG, "[startInternal] ...")
        val request = SearchRequest.Builder()
                .searchBluetoothLeDevice(BLE_SEARCH_DURATION)
                .searchBluetoothClassicDevice(CLASSIC_SEARCH_DURATION)
                .build()

        bluetoothClient.search(request, object : SearchResponse {
            override fun onSearchStarted() {
                TGLog.i(TAG, "[startInternal][onSearchStarted] ")
            }

            override fun onDeviceFounded(device: SearchResult?) {
                device?.let { d ->

                    if (!TextUtils.isEmpty(d.name) && "NULL" != d.name && "" != d.name.trim()) {
                        TGLog.i(TAG, "[startInternal][onDeviceFounded] name: ${d.name}")
                    }

                    if (matchingRule == null || matchingRule!!.match(d.name)) {
                        val device = SearchedDevice(d.name, d.address)
                        TGLog.i(TAG, "[startInternal][onDeviceFounded] matched: ${device}")

                        var exist = false
                        if (searchedDevices.size > 0) {
                            TGLog.i(TAG, "[startInternal][onDeviceFounded]     current searched:")
                            searchedDevices.forEach { sd ->
                                TGLog.i(TAG, "[startInternal][onDeviceFounded]         |__ ${sd}")
                                // Duplicates are judged by name, not address, so a second device
                                // sharing a name with a recorded one is dropped.
                                if (d.name == sd.name) {
                                    exist = true
                                }
                            }
                        }

                        if (!exist) {
                            TGLog.i(TAG, "[startInternal][onDeviceFounded]     add to result.")
                            searchedDevices.add(device)
                            // Sent only when a new entry was added; a repeat sighting triggers no
                            // callback.
                            listener.accept(Resp.success(searchedDevices))
                        }
                    }
                }
            }

            override fun onSearchStopped() {
                TGLog.i(TAG, "[startInternal][onSearchStopped] ")
            }

            override fun onSearchCanceled() {
                TGLog.i(TAG, "[startInternal][onSearchCanceled] ")
            }

        })
        TGLog.i(TAG, "[startInternal] started.")
        // 每次搜索时间为 3 + 5 秒，12 秒后若仍在搜索状态，则再启动一次搜索
        retryHandler.postDelayed({ onRetryDelay() }, RETRY_DELAY)
    }

}
