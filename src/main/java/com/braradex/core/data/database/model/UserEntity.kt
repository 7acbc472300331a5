package com.braradex.core.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The logged-in user's profile, one row per account name.
 */
@Entity(tableName = "user")
data class UserEntity(
    val userId: Long,
    @PrimaryKey val accountName: String,
    val nickName: String,
)
