package com.braradex.app.device.vm

import com.braradex.core.data.database.model.DeviceEntity

/**
 * A device row as observed from the database: [Loading] until the row exists.
 */
sealed class DeviceState {
    object Loading : DeviceState()

    data class Success(val device: DeviceEntity) : DeviceState()
}
