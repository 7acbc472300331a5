/*
 * Gives the app plain-argument wrappers over CustomService. Each method builds headers and query
 * maps from its arguments, forwards them to the Retrofit proxy and returns its NetworkResponse
 * unchanged. A signed-in call takes the token as a string, and addHeaders turns it into an
 * Authorization header. Optional filters are added to the query only when present and non-empty.
 * No method catches anything, so network and Retrofit exceptions reach the caller directly.
 */
package com.braradex.core.network.core

import com.braradex.core.network.model.CodeLoginProps
import com.braradex.core.network.model.CustomerWechatModel
import com.braradex.core.network.model.DeviceInfoModel
import com.braradex.core.network.model.GiftDevicesModel
import com.braradex.core.network.model.LoginModel
import com.braradex.core.network.model.LoginProps
import com.braradex.core.network.model.LoginWechatProps
import com.braradex.core.network.model.NickProps
import com.braradex.core.network.model.RegisterModel
import com.braradex.core.network.model.RegisterProps
import com.braradex.core.network.model.ResetProps
import com.braradex.core.network.model.SendCodeProps
import com.braradex.core.network.model.ServicesUserModel
import com.braradex.core.network.model.SetUnDisturbSwitchModel
import com.braradex.core.network.model.TGAccountInfo
import com.braradex.core.network.model.TGAccountList
import com.braradex.core.network.model.TGAccountProps
import com.braradex.core.network.model.UnDisturbSwitchModel
import com.braradex.core.network.model.UpdatePwdProps
import com.braradex.core.network.model.UserInfoModel
import com.braradex.core.network.model.VerifyCode

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Retrofit

/**
 * Singleton scope gives one instance per injection component, so every caller in it shares the
 * lazily built proxy.
 */
@Singleton
class CustomServiceApi @Inject constructor(
    private val retrofit: Retrofit,
) {
    private val appId by lazy {
        AppId
    }


    /**
     * Built on the first call and reused afterwards. Retrofit.create only makes a proxy, so no
     * request is sent here.
     */
    private val service: CustomService by lazy {
        retrofit.create(CustomService::class.java)
    }


    /**
     * Puts the token under Authorization exactly as given, with no scheme prefix added, so callers
     * must pass the full header value. A new map is built on every call, so headers from one
     * request never carry into another.
     */
    private fun addHeaders(token: String): MutableMap<String, String> {
        return mutableMapOf(
            "Authorization" to token
        )
    }


    /**
     * userName and areaCode may be null. How a null is written into the body depends on the
     * converter that Retrofit is configured with.
     */
    suspend fun sendCode(userName: String?, areaCode: String?, scene: String) =
        service.sendCode(SendCodeProps(userName, areaCode, scene))

    suspend fun verifyCode(verify: VerifyCode) = service.verifyCode(verify)

    suspend fun register(props: RegisterProps) = service.register(props)

    suspend fun login(props: LoginProps) = service.login(props)

    suspend fun codeLogin(props: CodeLoginProps) = service.codeLogin(props)

    suspend fun refreshToken(token: String) = service.refreshToken(addHeaders(token))

    /**
     * Here the TG token is sent as a query parameter, whereas userDestroy sends the same key
     * inside the DELETE body.
     */
    suspend fun logout(token: String, tgToken: String) =
        service.logout(addHeaders(token), mutableMapOf("tg_access_token" to tgToken))

    suspend fun updatePassword(token: String, props: UpdatePwdProps) =
        service.updatePassword(addHeaders(token), props)

    suspend fun reset(reset: ResetProps) = service.reset(reset)


    suspend fun userDestroy(token: String, tgToken: String) =
        service.userDestroy(addHeaders(token), mutableMapOf("tg_access_token" to tgToken))

    suspend fun queryUserInfo(token: String) = service.queryUserInfo(addHeaders(token))

    suspend fun updateNickName(token: String, body: NickProps) =
        service.updateNickName(addHeaders(token), body)


    suspend fun loginByWechat(body: LoginWechatProps) = service.loginByWechat(body)

    suspend fun searchTgAccountInfo(
        token: String,
        userName: String? = null,
        userId: Int? = null
    ): NetworkResponse<TGAccountInfo> {
        // If both filters are absent, the map stays empty and the search is sent with no query
        // parameters at all.
        val m = mutableMapOf<String, Any>()
        // A null or empty name is skipped. For example, userName = "" with userId = 7 sends only
        // user_id=7.
        if (!userName.isNullOrEmpty()) {
            m["user_name"] = userName
        }
        if (userId != null) {
            m["user_id"] = userId
        }
        return service.searchTgAccountInfo(addHeaders(token), m)
    }

    suspend fun searchTgAccountByIds(token: String, props: TGAccountProps) =
        service.searchTgAccountByIds(addHeaders(token), props)

    suspend fun queryCustomerWechat(token: String) = service.queryCustomerWechat(addHeaders(token))


    /**
     * deviceIds is sent as one string, unchanged. If several ids are needed, the caller must join
     * them into whatever format the server expects.
     */
    suspend fun queryServicesUser(token: String, deviceIds: String? = null): NetworkResponse<MutableMap<String, ServicesUserModel>> {
        val m = mutableMapOf<String, Any>()
        if (!deviceIds.isNullOrEmpty()) {
            m["device_ids"] = deviceIds
        }
        return service.queryServicesUser(addHeaders(token), m)
    }


    suspend fun queryGiftDevices(
        token: String,
        deviceIds: String? = null,
        serviceType: String? = null
    ): NetworkResponse<MutableMap<String, MutableList<GiftDevicesModel>>> {
        val m = mutableMapOf<String, Any>()
        if (!deviceIds.isNullOrEmpty()) {
            m["device_ids"] = deviceIds
        }
        // Each filter is checked on its own, so either one, both or neither can be sent.
        if (!serviceType.isNullOrEmpty()) {
            m["service_type"] = serviceType
        }
        return service.queryGiftDevices(addHeaders(token), m)
    }

    suspend fun queryUnDisturbSwitch(
        token: String,
        deviceIds: String? = null
    ): NetworkResponse<MutableMap<String, UnDisturbSwitchModel>> {
        val m = mutableMapOf<String, Any>()
        if (!deviceIds.isNullOrEmpty()) {
            m["device_ids"] = deviceIds
        }
        return service.queryUnDisturbSwitch(addHeaders(token), m)
    }

    suspend fun setUnDisturbSwitch(token: String, props: SetUnDisturbSwitchModel) =
        service.setUnDisturbSwitch(addHeaders(token), props)


    suspend fun queryDeviceInfo(
        token: String,
        deviceId: String? = null
    ): NetworkResponse<DeviceInfoModel> {
        val m = mutableMapOf<String, Any>()
        if (!deviceId.isNullOrEmpty()) {
            m["device_id"] = deviceId
        }
        return service.queryDeviceInfo(addHeaders(token), m)
    }
}
