package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * 设备设置相关的操作。
 */
interface DeviceSettingsActions: LatteViewModelAction {
    /** 查询设备完整数据 */
    data class QueryDataAction(val deviceId: String) : DeviceSettingsActions

    /** 重启成功 */
    object RebootSuccessAction: DeviceSettingsActions

    /** 隐藏加载框 */
    object HideLoading: DeviceSettingsActions

    /** 查询设备属性*/
    data class PropertiesQueryAction(val deviceId: String) : DeviceSettingsActions

    /** 查询设备信息*/
    data class InfoQueryAction(val deviceId: String) : DeviceSettingsActions

    /** 查询电池状态*/
    data class BatteryQueryAction(val deviceId: String) : DeviceSettingsActions

    /** 重启设备*/
    data class RebootAction(val deviceId: String) : DeviceSettingsActions

    /** 解绑设备 */
    data class UnbindAction(val deviceId: String) : DeviceSettingsActions

    /** 退出共享设备  */
    data class QuitSharedAction(val deviceId: String) : DeviceSettingsActions

    /** 查询报警灯*/
    object AlarmLightQueryAction : DeviceSettingsActions

    /** 设置指示灯*/
    data class LedUpdateAction(val deviceId: String, val on: Boolean) : DeviceSettingsActions
}
