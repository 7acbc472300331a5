package com.braradex.core.data.database.model

import androidx.room.Embedded
import androidx.room.Relation

/**
 * A device row with its capability row and its stored attribute values (each null when none is
 * stored yet).
 */
data class DeviceAndAttrValueEntity(
    @Embedded val device: DeviceEntity,
    @Relation(parentColumn = "deviceId", entityColumn = "deviceId")
    val attr: DeviceAttributeEntity?,
    @Relation(parentColumn = "deviceId", entityColumn = "deviceId")
    val attrValue: DeviceAttributeValueEntity?,
)
