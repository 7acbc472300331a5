package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState

/**
 * 编辑名称页面状态: loading while the rename request runs, and whether the confirm button is enabled.
 */
data class NameConfigureState(
    val loading: Boolean = false,
    val setBtnEnable: Boolean = false,
) : MavericksState {
    val isLoading: Boolean
        get() = loading
}
