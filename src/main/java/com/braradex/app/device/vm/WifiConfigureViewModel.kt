/*
 * Loads the phone's current Wi-Fi connection into state, or reports a connected hotspot name, in
 * response to actions from the view. Each load first checks that Wi-Fi is enabled and posts
 * WiFiCloseEvent if it is not. If Wi-Fi is enabled but no network is connected, the load stops
 * without posting anything. The state keeps the SSID and a 5 GHz flag, which is worked out from
 * the latest scan results.
 */
package com.braradex.app.device.vm

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.NetworkUtils
import com.braradex.core.common.platform.LatteViewModel
import com.brirolin.base.toolkit.NetworkUtil
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext

class WifiConfigureViewModel @AssistedInject constructor(
    @Assisted initialState: WifiConfigureState,
    @ApplicationContext private val context: Context,
) : LatteViewModel<WifiConfigureState, WifiConfigureAction, WifiConfigureEvent>(initialState) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<WifiConfigureViewModel, WifiConfigureState> {
        override fun create(state: WifiConfigureState): WifiConfigureViewModel
    }

    /**
     * Lets Mavericks build this view model through the Hilt assisted factory above.
     */
    companion object : MavericksViewModelFactory<WifiConfigureViewModel, WifiConfigureState> by HiltMavericksViewModelFactory(WifiConfigureViewModel::class.java)

    override fun handle(action: WifiConfigureAction) {
        when (action) {
            is WifiConfigureAction.LoadWifiInfo -> {
                loadWifiInfo()
            }

            is WifiConfigureAction.LoadApWifiInfo -> {
                loadApWifiInfo()
            }

            is WifiConfigureAction.ChangeSSIDName -> {
                setState {
                    // A typed name is checked against the same scan results, so a name that is not
                    // in the scan gets is5g false.
                    copy(ssid = action.name, is5g = isWifi5g(action.name))
                }
            }
        }
    }

    private fun loadWifiInfo() {
        if (!NetworkUtils.getWifiEnabled()) {
            _viewEvents.post(WifiConfigureEvent.WiFiCloseEvent)
            return
        }

        if (!NetworkUtils.isWifiConnected()) {
            return
        }

        val wifiSSID = NetworkUtil.getConnectWifiSSID(context)
        setState {
            copy(ssid = wifiSSID.ssid, is5g = isWifi5g(wifiSSID.ssid))
        }
    }

    private fun loadApWifiInfo(){
        if (!NetworkUtils.getWifiEnabled()) {
            _viewEvents.post(WifiConfigureEvent.WiFiCloseEvent)
            return
        }

        if (!NetworkUtils.isWifiConnected()) {
            return
        }

        val wifiSSID = NetworkUtil.getConnectWifiSSID(context)
        // 已连接到设备热点
        if (wifiSSID.ssid.startsWith("AICAM")){
            // Only SSIDs with this prefix are reported, and any other network posts no event.
            _viewEvents.post(WifiConfigureEvent.ApNameEvent(wifiSSID.ssid))
        }
    }

    internal fun isWifi5g(ssid: String):Boolean{
        // Scan frequencies are in MHz, so 5180 gives true and 2437 gives false. An SSID missing
        // from the scan defaults to 0 and gives false. If several results share the SSID, only the
        // first one is checked.
        return (NetworkUtils.getWifiScanResult().allResults.find {
            it.SSID == ssid
        }?.frequency?:0) > 4000
    }
}
