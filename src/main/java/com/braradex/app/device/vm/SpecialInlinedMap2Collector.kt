/*
 * Forwards every received value downstream as LatteResult.Success after casting it to a device
 * list, so the downstream sees each upstream emission wrapped.
 */
package com.braradex.app.device.vm

import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.flow.FlowCollector

internal class SpecialInlinedMap2Collector<T>(
    private val downstream: FlowCollector<LatteResult.Success<List<DeviceEntity>>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((LatteResult.Success(value as List<DeviceEntity>)))
    }
}
