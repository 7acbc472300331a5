package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent

/**
 * 设备属性已修改，设置页重新加载
 */
object PropertyModifyEvent : BusEvent
