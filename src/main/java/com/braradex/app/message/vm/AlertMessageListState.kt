package com.braradex.app.message.vm

import com.airbnb.mvrx.MavericksState
import com.brirolin.core.device.manage.DeviceInfoBasic

/**
 * State of the alarm message list.
 *
 * @param message rows of the page last loaded
 * @param total number of messages the last query matched in all
 * @param filterDevice device whose new messages were last announced ([DeviceMessageEvent])
 */
data class AlertMessageListState(
    val message: List<AlarmMessage> = emptyList(),
    val total: Int = 0,
    val filterDevice: DeviceInfoBasic? = null
) : MavericksState
