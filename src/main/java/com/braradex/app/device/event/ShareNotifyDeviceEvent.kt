package com.braradex.app.device.event

import com.braradex.core.common.ktx.BusEvent

/**
 * 分享设备的消息通知已打开，设备列表刷新
 */
object ShareNotifyDeviceEvent : BusEvent
