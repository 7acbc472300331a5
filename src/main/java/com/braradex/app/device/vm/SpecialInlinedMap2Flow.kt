/*
 * Adapts a flow of device lists into a flow of LatteResult.Success results. Nothing runs until
 * collect is called, which collects the source and forwards each list wrapped, in source order.
 */
package com.braradex.app.device.vm

import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialInlinedMap2Flow(
    private val source: Flow<List<DeviceEntity>>,
) :Flow<LatteResult.Success<List<DeviceEntity>>> {
    override suspend fun collect(collector: FlowCollector<LatteResult.Success<List<DeviceEntity>>>) {
        source.collect {emitValue ->
            collector.emit((LatteResult.Success(emitValue)))
        }
    }
}
