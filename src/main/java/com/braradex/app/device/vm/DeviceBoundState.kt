package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState

/**
 * 已经绑定的设备列表页面状态
 *
 * loading is true while a list query runs and from creation until the first query has finished;
 * failed and error describe the last failed query. scanAPCount is the number of device hotspots
 * found by the last local scan.
 */
data class DeviceBoundState(
    val isDrawerOpen: Boolean = false,
    val deviceDisplayState: Int = 0,
    val loading: Boolean = true,
    val failed: Boolean = false,
    val error: String = "",
    val total: Int = 0,
    val offset: Int = 0,
    val localTotal: Int = -1,
    val hasMore: Boolean = true,
    val scanAPCount: Int = 0,
) : MavericksState {
    /** The first query has not finished yet (nothing loaded, nothing failed). */
    val initLoading: Boolean
        get() = loading && total == 0 && !failed

    /** A list query is running. */
    val refreshing: Boolean
        get() = loading
}
