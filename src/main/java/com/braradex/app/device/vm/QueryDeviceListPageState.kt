/*
 * State reducer for a finished page: clears loading and stores total, offset and hasMore.
 */
package com.braradex.app.device.vm

import kotlin.jvm.internal.Ref

class QueryDeviceListPageState(
    private val total: Int,
    private val count: Ref.LongRef,
    private val offset: Int
) : (DeviceBoundState) -> DeviceBoundState {

    override fun invoke(setState: DeviceBoundState): DeviceBoundState {
        // count is read when invoked, e.g. total 25 and count 20 gives hasMore true.
        val hasMore = total > count.element
        return setState.copy(
            loading = false,
            total = total,
            offset = offset,
            hasMore = hasMore
        )
    }
}
