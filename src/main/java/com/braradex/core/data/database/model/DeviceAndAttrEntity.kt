package com.braradex.core.data.database.model

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A device row with its capability row (null when none is stored yet).
 */
data class DeviceAndAttrEntity(
    @Embedded val device: DeviceEntity,
    @Relation(parentColumn = "deviceId", entityColumn = "deviceId")
    val attr: DeviceAttributeEntity?,
)
