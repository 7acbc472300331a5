package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent

/**
 * 巡航设置中新建了预置位
 */
object CruisePspCreateEvent : BusEvent
