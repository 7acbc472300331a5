/*
 * Forwards each non-null value to the wrapped collector and drops nulls; non-null values must be
 * DeviceEntity instances.
 */
package com.braradex.app.message.vm

import com.braradex.core.data.database.model.DeviceEntity

import kotlinx.coroutines.flow.FlowCollector

class DeviceNotNullCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as DeviceEntity?) != null) {
            collector.emit(value)
        }
    }
}
