/*
 * Passes each non-null device entity to the wrapped collector and drops nulls, suspending while
 * the downstream emit runs.
 */
package com.braradex.app.device.activity.play.multi.fragment

import com.braradex.core.data.database.model.DeviceEntity

import kotlinx.coroutines.flow.FlowCollector

class NotNullFilterCollector(private val collector: FlowCollector<DeviceEntity>) :
    FlowCollector<DeviceEntity?> {
    override suspend fun emit(value: DeviceEntity?) {
        if (value != null) collector.emit(value)
    }
}
