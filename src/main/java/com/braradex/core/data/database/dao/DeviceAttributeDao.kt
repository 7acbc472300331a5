package com.braradex.core.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.braradex.core.data.database.model.DeviceAttributeEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DeviceAttributeDao {
    @Query("SELECT * FROM device_attribute WHERE deviceId = :deviceId")
    suspend fun getAttribute(deviceId: String): DeviceAttributeEntity?

    @Query("SELECT * FROM device_attribute WHERE deviceId = :deviceId")
    fun getAttributeFlow(deviceId: String): Flow<DeviceAttributeEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttribute(attribute: DeviceAttributeEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttributes(attributes: List<DeviceAttributeEntity>)

    @Query("DELETE FROM device_attribute WHERE deviceId = :deviceId")
    suspend fun deleteAttribute(deviceId: String)

    @Query("DELETE FROM device_attribute")
    suspend fun deleteAll()
}
