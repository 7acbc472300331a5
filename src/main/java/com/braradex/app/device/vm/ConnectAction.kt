package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * What the binding progress page asks [ConnectViewModel] to do.
 */
sealed class ConnectAction : LatteViewModelAction {
    /**
     * 查询配网(二维码/AP)后的设备绑定状态
     */
    data class QueryBindStateAction(val bindingConfiguration: String) : ConnectAction()

    /**
     * 设备切换 Wi-Fi 后确认连接的网络
     */
    data class QuerySwitchWifiBindStateAction(val deviceId: String, val ssid: String) : ConnectAction()

    /**
     * 蓝牙发送配网信息后查询绑定状态
     */
    data class QueryBtBindStateAction(val bindingConfiguration: String, val address: String) : ConnectAction()
}
