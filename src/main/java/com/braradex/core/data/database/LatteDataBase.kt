/*
 * Declares the Room database: each listed entity class becomes a table, and Room generates a
 * concrete subclass that implements every abstract DAO getter. DaoModule calls these getters to
 * make the DAOs injectable.
 */
package com.braradex.core.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.braradex.core.data.database.dao.DeviceAttrValueDao
import com.braradex.core.data.database.dao.DeviceAttributeDao
import com.braradex.core.data.database.dao.DeviceDao
import com.braradex.core.data.database.dao.DevicePspDao
import com.braradex.core.data.database.dao.UserDao
import com.braradex.core.data.database.model.DeviceAttributeEntity
import com.braradex.core.data.database.model.DeviceAttributeValueEntity
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.database.model.DevicePspEntity
import com.braradex.core.data.database.model.UserEntity

/**
 * The schema is at version 1. If any listed entity's columns change, this number must go up, and
 * the database builder needs a migration or a destructive fallback, or Room fails when it opens
 * the database.
 */
@Database(
    entities = [
        DeviceEntity::class,
        DeviceAttributeEntity::class,
        DeviceAttributeValueEntity::class,
        DevicePspEntity::class,
        UserEntity::class
    ],
    version = 1)
abstract class LatteDataBase : RoomDatabase() {
    abstract fun deviceDao(): DeviceDao
    abstract fun deviceAttributeDao(): DeviceAttributeDao
    abstract fun deviceAttrValueDao(): DeviceAttrValueDao
    abstract fun userDao(): UserDao
    abstract fun pspDao(): DevicePspDao
}
