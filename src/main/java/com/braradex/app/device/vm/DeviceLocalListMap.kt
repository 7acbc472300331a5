package com.braradex.app.device.vm

import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.result.LatteResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The local (device hotspot) devices of the account as results: each list read from the database
 * is passed on as a Success.
 */
internal class DeviceLocalListMap(
    private val source: Flow<List<DeviceEntity>>,
) : Flow<LatteResult<List<DeviceEntity>>> {
    override suspend fun collect(collector: FlowCollector<LatteResult<List<DeviceEntity>>>) {
        source.collect { list ->
            collector.emit(LatteResult.Success(list))
        }
    }
}
