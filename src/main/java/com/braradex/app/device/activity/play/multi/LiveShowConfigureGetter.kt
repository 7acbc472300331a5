/*
 * Selector that returns the liveShowConfigure Async property of a LiveNetworkState, with its value
 * type erased to star.
 */
package com.braradex.app.device.activity.play.multi

import com.airbnb.mvrx.Async
import com.braradex.app.device.vm.LiveNetworkState

/**
 * 直播播出配置获取
 */
internal object LiveShowConfigureGetter : (LiveNetworkState) -> Async<*> {
    override fun invoke(state: LiveNetworkState): Async<*> {
        return state.liveShowConfigure
    }
}
