/*
 * Hilt module that binds AccountRepository for the whole app to a CustomAccountRepository built
 * from the injected CustomServiceApi.
 */
package com.braradex.core.data.di

import android.content.Context
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.data.repository.CustomAccountRepository
import com.braradex.core.network.core.CustomServiceApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {
    @Provides
    @Singleton
    fun providerAccountRepository(
        api: CustomServiceApi,
        @ApplicationContext context: Context,
    ): AccountRepository = CustomAccountRepository(api)

}
