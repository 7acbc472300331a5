package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent

/**
 * 新增语音条目事件
 *
 */
object VoiceItemAddEvent : BusEvent
