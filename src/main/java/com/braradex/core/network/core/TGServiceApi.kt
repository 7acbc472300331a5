package com.braradex.core.network.core

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * TG service endpoints of the app backend.
 */
@Singleton
class TGServiceApi @Inject constructor(
    private val retrofit: Retrofit,
) {
    private val service: TGService by lazy {
        retrofit.create(TGService::class.java)
    }

    /**
     * Service page url for the device registered under this push device id.
     */
    suspend fun queryServiceUrl(deviceId: String): NetworkResponse<String> =
        service.queryServiceUrl(mutableMapOf("device_id" to deviceId))
}

internal interface TGService {

    @GET("/api/v1/services/url")
    suspend fun queryServiceUrl(
        @QueryMap query: MutableMap<String, Any>,
    ): NetworkResponse<String>
}
