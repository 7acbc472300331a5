package com.braradex.core.data.database

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    const val DATABASE_NAME = "latte-database"

    /**
     * The schema is still at version 1, so an older file is rebuilt rather than migrated.
     */
    @Provides
    @Singleton
    fun providesLatteDatabase(@ApplicationContext context: Context): LatteDataBase =
        Room.databaseBuilder(context, LatteDataBase::class.java, DATABASE_NAME)
            .fallbackToDestructiveMigration()
            .build()
}
