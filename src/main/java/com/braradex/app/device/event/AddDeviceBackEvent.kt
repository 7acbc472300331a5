package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent

/**
 * 添加设备页面返回（关闭添加流程中的页面）
 */
object AddDeviceBackEvent : BusEvent
