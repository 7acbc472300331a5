/*
 * Room row for table psp, holding an optional name, icon, x/y/z position and extra text per device
 * entry.
 */
package com.braradex.core.data.database.model

import androidx.room.Entity

/**
 * Composite key: one deviceKey may own many rows, but each pspIndex only once per key.
 */
@Entity(tableName = "psp", primaryKeys = ["deviceKey", "pspIndex"])
data class DevicePspEntity(
    val deviceKey: String,
    val deviceId: String,
    val pspIndex: Int,
    val name: String? = null,
    val icon: String? = null,
    val x: Float? = null,
    val y: Float? = null,
    val z: Float? = null,
    val extra: String? = null,
)
