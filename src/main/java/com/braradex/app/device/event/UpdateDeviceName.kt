package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent

/**
 * 设备名称已修改
 */
object UpdateDeviceName : BusEvent
