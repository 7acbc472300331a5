/*
 * Room DAO for the device table. It also reads single attribute and attribute-value rows by
 * deviceId, and device rows combined with that data. Flow-returning queries re-emit whenever Room
 * sees their tables change; suspend and plain functions are one-shot. The list queries and the
 * bulk deletes default the type filter to the cloud device type, so other types must be passed
 * explicitly. The REPLACE inserts delete any row with the same primary key and insert the new one.
 */
package com.braradex.core.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.braradex.core.data.database.model.DeviceAndAttrEntity
import com.braradex.core.data.database.model.DeviceAndAttrValueEntity
import com.braradex.core.data.database.model.DeviceAttributeEntity
import com.braradex.core.data.database.model.DeviceAttributeValueEntity
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.database.model.DeviceType
import kotlinx.coroutines.flow.Flow

@Dao
interface DeviceDao {
    @Transaction
    @Query("SELECT * FROM device WHERE deviceId = :deviceId ")
    fun getDeviceFlow(deviceId: String): Flow<DeviceEntity?>

    @Transaction
    @Query("SELECT * FROM device WHERE deviceId = :deviceId ")
    suspend fun getDevice(deviceId: String): DeviceEntity?

    @Transaction
    @Query("SELECT * FROM device WHERE userId = :userId AND deviceType = :type ORDER BY onLine DESC, createTime DESC")
    fun getDeviceListFlow(userId: String, type: String = DeviceType.CLOUD.value): Flow<List<DeviceEntity>>

    /**
     * Blocking one-shot version of the list query. Room rejects it on the main thread unless
     * main-thread queries were allowed when the database was built. Online devices come first,
     * then the newest createTime.
     */
    @Transaction
    @Query("SELECT * FROM device WHERE userId = :userId AND deviceType = :type ORDER BY onLine DESC, createTime DESC")
    fun getDeviceList(userId: String, type: String = DeviceType.CLOUD.value): List<DeviceEntity>

    @Transaction
    @Query("SELECT * FROM device WHERE userId = :userId ORDER BY onLine DESC, createTime DESC")
    fun getDeviceAllList(userId: String): List<DeviceEntity>

    @Transaction
    @Query("SELECT count(*) FROM device WHERE userId = :userId ORDER BY onLine DESC, createTime DESC")
    fun deviceListCountFlow(userId: String): Flow<Long>

    @Transaction
    @Query("SELECT count(*) FROM device WHERE userId = :userId ORDER BY onLine DESC, createTime DESC")
    suspend fun deviceListCount(userId: String): Long

    @Transaction
    @Query("SELECT * FROM device_attribute WHERE deviceId = :deviceId")
    fun getDeviceAttributeEntityFlow(deviceId: String): Flow<DeviceAttributeEntity?>

    @Transaction
    @Query("SELECT * FROM device_attribute_value WHERE deviceId = :deviceId")
    fun getDeviceAttributeValueFlow(deviceId: String): Flow<DeviceAttributeValueEntity?>

    @Transaction
    @Query("SELECT * FROM device WHERE deviceId = :deviceId ")
    fun getDeviceAndAttrFlow(deviceId: String): Flow<DeviceAndAttrEntity?>

    @Transaction
    @Query("SELECT * FROM device WHERE deviceId = :deviceId ")
    fun getDeviceAndAttrValueFlow(deviceId: String): Flow<DeviceAndAttrValueEntity?>

    /**
     * Returns the row ids in input order, one per device.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDeviceList(devices: List<DeviceEntity>): List<Long>


    /**
     * Deletes only this user's devices of the given type (cloud by default) and leaves devices of
     * other types.
     */
    @Transaction
    @Query("DELETE FROM device WHERE userId = :userId AND deviceType = :type")
    suspend fun removeDeviceByUserId(userId: String, type: String = DeviceType.CLOUD.value)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateDevices(devices:List<DeviceEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDevices(devices:List<DeviceEntity>):List<Long>

    @Update
    suspend fun updateDevice(device:DeviceEntity)

    @Transaction
    @Query("delete from device where deviceType = :type")
    suspend fun deleteAllDevices(type: String = DeviceType.CLOUD.value)

    @Transaction
    @Query("delete from device where deviceId = :deviceId")
    suspend fun deleteDeviceById(deviceId: String)

    @Transaction
    @Query("delete from device where deviceId IN (:ids)")
    suspend fun deleteDevices(ids:List<String>)

    @Transaction
    @Query("UPDATE device set name = :name where deviceId = :deviceId")
    suspend fun updateName(deviceId: String, name:String)

    @Transaction
    @Query("UPDATE device set openState = :isOpen where deviceId = :deviceId")
    suspend fun updateOpenState(deviceId: String, isOpen: Boolean)

    @Transaction
    @Query("UPDATE device set onLine = :online where deviceId = :deviceId")
    suspend fun updateOnLineState(deviceId: String, online: Boolean)
}
