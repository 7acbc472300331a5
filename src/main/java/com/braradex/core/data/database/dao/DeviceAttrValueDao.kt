package com.braradex.core.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.braradex.core.data.database.model.DeviceAttributeValueEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DeviceAttrValueDao {
    @Query("SELECT * FROM device_attr_value WHERE deviceId = :deviceId")
    suspend fun getAttrValue(deviceId: String): DeviceAttributeValueEntity?

    @Query("SELECT * FROM device_attr_value WHERE deviceId = :deviceId")
    fun getAttrValueFlow(deviceId: String): Flow<DeviceAttributeValueEntity?>

    /**
     * Replaces the whole value map of the device.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttrValue(value: DeviceAttributeValueEntity)

    @Query("DELETE FROM device_attr_value WHERE deviceId = :deviceId")
    suspend fun deleteAttrValue(deviceId: String)

    @Query("DELETE FROM device_attr_value")
    suspend fun deleteAll()
}
