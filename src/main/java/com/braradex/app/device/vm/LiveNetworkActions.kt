package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * What the live screens ask [LiveNetworkViewModel] to do.
 */
sealed class LiveNetworkActions : LatteViewModelAction {
    /**
     * 读取直播画面上显示哪些网络信息(速度、信号、电量、帧率)
     */
    data class QueryConfigureAction(val deviceId: String) : LiveNetworkActions()
}
