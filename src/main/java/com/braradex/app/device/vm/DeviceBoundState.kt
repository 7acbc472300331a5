package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState

/**
 * 已经绑定的设备列表页面状态
 */
data class DeviceBoundState(
    val isDrawerOpen: Boolean = false,
    val deviceDisplayState: Int = 0,
    val initLoading: Boolean = true,
    val refreshing: Boolean = false,
    val total: Int = 0,
    val offset: Int = 0,
    val localTotal: Int = -1,
    val hasMore: Boolean = true
) : MavericksState
