/*
 * Holds the grant, scope, client, tenant and user credential values for an authentication-style
 * request, with defaults so callers need supply only the user fields they have.
 */
package com.braradex.core.network.model

import kotlinx.serialization.Serializable
import retrofit2.http.Field

@Serializable
data class DataReportingBody(
    @Field("grant_type")
    val grantType:String = "brirolin_user",
    @Field("scope")
    val scope:String = "iThings.Authentication.Base offline_access",
    @Field("client_id")
    val clientId:String = "YOUR_CLIENT_ID",
    @Field("code")
    val code:String = "YOUR_CLIENT_CODE",
    @Field("tenant_id")
    val tenantId:String = "6",
    @Field("brirolin_user_id")
    val brirolinUserId:String? = "",
    @Field("phone")
    val phone:String? = "",
    @Field("email")
    val email:String? = "",
    @Field("password")
    val password:String? = "",
)
