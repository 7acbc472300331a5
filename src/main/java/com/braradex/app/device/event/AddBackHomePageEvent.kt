package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent

/**
 * 添加设备流程结束：回到首页（设备列表刷新）
 */
object AddBackHomePageEvent : BusEvent
