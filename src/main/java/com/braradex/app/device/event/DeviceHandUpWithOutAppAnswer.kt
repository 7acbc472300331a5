package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent

/**
 * 设备挂断（App未接听）
 *
 */
object DeviceHandUpWithOutAppAnswer: BusEvent
