/*
 * Sealed set of view-model requests: remote and local list queries, each of which can load more,
 * and thumbnail refreshes for given ids.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

sealed class DeviceBoundAction : LatteViewModelAction {

    data class QueryListAction(
        val loadMore: Boolean = false
    ) : DeviceBoundAction()

    data class QueryLocalListAction(
        val loadMore: Boolean = false
    ) : DeviceBoundAction()

    /**
     * The LAN flag defaults to false when not given.
     */
    data class RefreshThumbnailAction(
        val ids: List<String>,
        val isLanMode: Boolean = false
    ) : DeviceBoundAction()
}
