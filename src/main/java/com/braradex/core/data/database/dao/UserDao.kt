package com.braradex.core.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.braradex.core.data.database.model.UserEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {
    /**
     * Emits null until a row for the account is stored.
     */
    @Query("SELECT * FROM user WHERE accountName = :accountName")
    fun getUserFlow(accountName: String): Flow<UserEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: UserEntity)

    @Query("UPDATE user SET nickName = :nickName WHERE accountName = :accountName")
    suspend fun updateNickName(accountName: String, nickName: String)
}
