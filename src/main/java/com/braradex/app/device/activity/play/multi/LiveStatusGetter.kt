/*
 * Selector that returns the liveStatus Async property of a LiveNetworkState, with its value type
 * erased to star.
 */
package com.braradex.app.device.activity.play.multi

import com.airbnb.mvrx.Async
import com.braradex.app.device.vm.LiveNetworkState

/**
 * 直播状态过滤获取
 */
internal object LiveStatusGetter : (LiveNetworkState) -> Async<*> {
    override fun invoke(state: LiveNetworkState): Async<*> {
        return state.liveStatus
    }
}
