package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent

/**
 * 预置位数量变化
 */
data class PresetCountEvent(val count: Int) : BusEvent
