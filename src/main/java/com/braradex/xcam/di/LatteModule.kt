package com.braradex.xcam.di

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * App-level bindings: the plain (unqualified) Context that the network, device and speed-test
 * bindings take is the application itself.
 */
@Module
@InstallIn(SingletonComponent::class)
object LatteModule {

    @Provides
    fun providesContext(application: Application): Context = application
}
