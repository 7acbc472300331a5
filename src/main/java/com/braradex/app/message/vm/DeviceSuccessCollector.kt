/*
 * Wraps each value in LatteResult.Success and emits it to the wrapped collector of results.
 */
package com.braradex.app.message.vm

import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.flow.FlowCollector

class DeviceSuccessCollector<T>(
    private val collector: FlowCollector<LatteResult<DeviceEntity>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A null or non-DeviceEntity value makes this cast throw.
        val newValue: DeviceEntity = value as DeviceEntity
        collector.emit(LatteResult.Success(newValue))
    }
}
