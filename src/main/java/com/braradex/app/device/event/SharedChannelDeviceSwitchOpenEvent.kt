package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent

/**
 * 共享通道设备开关事件
 *
 */
object SharedChannelDeviceSwitchOpenEvent: BusEvent
