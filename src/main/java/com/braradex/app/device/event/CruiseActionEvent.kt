package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent

/**
 * 巡航设置已修改，播放页刷新巡航状态
 */
object CruiseActionEvent : BusEvent
