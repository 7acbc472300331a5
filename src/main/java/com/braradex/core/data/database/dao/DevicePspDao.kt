/*
 * Room DAO for a device's device_psp rows. Reads return them in ascending dpIndex order, either
 * once or as a Flow that re-emits when the table changes. Writes use REPLACE, so an entry whose
 * key already exists is overwritten. A row can also be deleted by deviceId and dpIndex. The
 * non-suspend functions block, so they must run off the main thread.
 */
package com.braradex.core.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.braradex.core.data.database.model.DevicePspEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DevicePspDao {
    @Transaction
    @Query("SELECT * FROM device_psp WHERE deviceId = :deviceId ORDER BY dpIndex ASC")
    suspend fun getDevicePspList(deviceId:String): List<DevicePspEntity>

    @Transaction
    @Query("SELECT * FROM device_psp WHERE deviceId = :deviceId ORDER BY dpIndex ASC")
    fun getDevicePspListFlow(deviceId:String): Flow<List<DevicePspEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPspList(pspList:List<DevicePspEntity>):List<Long>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updatePsp(cruise:DevicePspEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPsp(psp: DevicePspEntity): Long

    @Delete
    fun deletePspList(data:List<DevicePspEntity>)

    @Delete
    fun deletePsp(data:DevicePspEntity)

    @Transaction
    @Query("DELETE FROM device_psp WHERE deviceId = :deviceId AND dpIndex = :index")
    suspend fun deletePsp(deviceId: String,index: Int)
}
