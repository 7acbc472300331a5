/*
 * Actions the Wi-Fi configuration view model handles. ChangeSSIDName carries a network name
 * entered by the user.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

sealed class WifiConfigureAction : LatteViewModelAction {
    object LoadWifiInfo : WifiConfigureAction()
    object LoadApWifiInfo : WifiConfigureAction()
    data class ChangeSSIDName(val name:String):WifiConfigureAction()
}
