/*
 * Re-emits the upstream's device entities with nulls removed. Each collect starts a fresh upstream
 * collection through a NotNullFilterCollector that wraps the caller's collector.
 */
package com.braradex.app.device.activity.play.multi.fragment

import com.braradex.core.data.database.model.DeviceEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotNullFilterFlow(private val upstream: Flow<DeviceEntity?>) : Flow<DeviceEntity> {
    override suspend fun collect(collector: FlowCollector<DeviceEntity>) {
        upstream.collect(NotNullFilterCollector(collector))
    }
}
