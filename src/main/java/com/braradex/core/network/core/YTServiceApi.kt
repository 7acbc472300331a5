/*
 * Requests a user token through the Retrofit instance named YTApiRetrofit. requestUsersToken
 * passes five fixed strings, followed by the caller's user id, phone, email and password, to
 * requestUserToken and returns the DataReportingModel unchanged.
 */
package com.braradex.core.network.core

import com.braradex.core.network.model.DataReportingModel

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import retrofit2.Retrofit

@Singleton
class YTServiceApi @Inject constructor(
    @Named("YTApiRetrofit") retrofit: Retrofit
) {
    /**
     * The proxy is created on first use, so nothing is built until the first token request.
     */
    private val serviceApi: YTApi by lazy {
        retrofit.create(YTApi::class.java)
    }

    /**
     * 获取方块token
     */
    suspend fun requestUsersToken(
        brirolinUserId: String?,
        phone: String?,
        email: String?,
        password: String?
    ): DataReportingModel =
        serviceApi.requestUserToken(
            "brirolin_user",
            "iThings.Authentication.Base offline_access",
            "YOUR_CLIENT_ID",
            "YOUR_CLIENT_SECRET",
            "6",
            brirolinUserId,
            phone,
            email,
            password
        )
}
