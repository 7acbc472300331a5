package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent

/**
 * 预置位已删除
 */
object PresetDeleteEvent : BusEvent
