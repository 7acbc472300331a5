package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent

/**
 * 设备已解绑（或退出分享）
 */
data class UnbindDeviceEvent(val deviceId: String) : BusEvent
