package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState
import com.brirolin.core.cloud.message.RemotePushConfigure

/**
 * Notification settings of one device as last read from the platform (null until then).
 */
data class NotificationSettingState(
    val isLoading: Boolean = false,
    val configure: RemotePushConfigure? = null,
) : MavericksState
