package com.braradex.app.message.event

import com.brirolin.core.device.manage.DeviceInfoBasic

/**
 * EventBus event: a device has new alarm messages. The message list marks its data stale and
 * reloads on its next onResume.
 */
data class DeviceMessageEvent(val deviceInfoBasic: DeviceInfoBasic)
