package com.braradex.core.network.core

import com.braradex.core.network.model.DataReportingModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Data-reporting (YT) service: OAuth token for the logged-in user, form encoded.
 */
internal interface YTApi {

    @FormUrlEncoded
    @POST("/connect/token")
    suspend fun requestUserToken(
        @Field("grant_type") grantType: String,
        @Field("scope") scope: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("tenant_id") tenantId: String,
        @Field("brirolin_user_id") brirolinUserId: String?,
        @Field("phone") phone: String?,
        @Field("email") email: String?,
        @Field("password") password: String?,
    ): DataReportingModel
}
