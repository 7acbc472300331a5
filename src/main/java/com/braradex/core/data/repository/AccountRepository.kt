/*
 * Declares the account operations the data layer offers as suspend calls: sign-up, several login
 * paths, codes and passwords, user and device queries, UnDisturb switches, logout, account
 * removal, token refresh and TG account lookups. Each call returns a LatteResult that wraps a
 * payload or an error. Calls typed LatteResult<*> expose no payload type to callers.
 */
package com.braradex.core.data.repository

import android.content.Context
import com.braradex.core.data.result.LatteResult
import com.braradex.core.network.model.CodeLoginProps
import com.braradex.core.network.model.CustomerWechatModel
import com.braradex.core.network.model.DeviceInfoModel
import com.braradex.core.network.model.GiftDevicesModel
import com.braradex.core.network.model.LoginModel
import com.braradex.core.network.model.LoginProps
import com.braradex.core.network.model.RegisterModel
import com.braradex.core.network.model.RegisterProps
import com.braradex.core.network.model.ResetProps
import com.braradex.core.network.model.ServicesUserModel
import com.braradex.core.network.model.TGAccountInfo
import com.braradex.core.network.model.TGAccountList
import com.braradex.core.network.model.UnDisturbSwitchModel
import com.braradex.core.network.model.UpdatePwdProps
import com.braradex.core.network.model.UserInfoModel
import com.braradex.core.network.model.VerifyCode

interface AccountRepository {
    suspend fun register(props: RegisterProps): LatteResult<RegisterModel>

    suspend fun login(props: LoginProps): LatteResult<LoginModel>

    suspend fun loginByWechat(code: String, countryCode: String): LatteResult<LoginModel>

    suspend fun codeLogin(props: CodeLoginProps): LatteResult<LoginModel>

    suspend fun verifyCode(verify: VerifyCode): LatteResult<LoginModel>

    /**
     * areaCode has a default but scene does not, so a caller that leaves out areaCode must pass
     * scene by name.
     */
    suspend fun sendCode(
        context: Context,
        userName: String,
        areaCode: String? = null,
        scene: String,
    ): LatteResult<*>

    suspend fun updatePassword(token: String, props: UpdatePwdProps): LatteResult<*>

    suspend fun reset(reset: ResetProps): LatteResult<*>

    suspend fun queryUserInfo(token: String): LatteResult<UserInfoModel>

    suspend fun queryCustomerWechat(token: String): LatteResult<CustomerWechatModel>

    /**
     * Defaults declared on this interface apply to every implementation, which cannot redeclare
     * them on the override.
     */
    suspend fun queryDeviceInfo(accessToken: String, deviceId: String? = null): LatteResult<DeviceInfoModel>

    /**
     * deviceIdsParam is a single String, not a list; the result holds one ServicesUserModel per
     * String key.
     */
    suspend fun queryServicesUser(customToken: String, deviceIdsParam: String? = null): LatteResult<Map<String, ServicesUserModel>>

    /**
     * Each key maps to a list, so one key may carry several GiftDevicesModel entries; both filters
     * default to null.
     */
    suspend fun queryGiftDevices(
        customToken: String,
        deviceIdsParam: String? = null,
        serviceType: String? = null,
    ): LatteResult<Map<String, List<GiftDevicesModel>>>

    suspend fun queryUnDisturbSwitch(
        customToken: String,
        deviceIdsParam: String? = null,
    ): LatteResult<Map<String, UnDisturbSwitchModel>>

    /**
     * Takes the same UnDisturbSwitchModel type the query returns, so fetched items can be changed
     * and sent back.
     */
    suspend fun setUnDisturbSwitch(token: String, items: List<UnDisturbSwitchModel>): LatteResult<*>

    suspend fun updateNickName(token: String, nickName: String): LatteResult<*>

    /**
     * tgToken is nullable here and in userDestroy, so both can run when no TG token is held.
     */
    suspend fun logout(token: String, tgToken: String?): LatteResult<*>

    suspend fun userDestroy(token: String, tgToken: String?): LatteResult<*>

    suspend fun refreshToken(token: String): LatteResult<LoginModel>

    /**
     * Both lookup keys default to null, so a caller may search by userName, by userId, or pass
     * both.
     */
    suspend fun searchTgAccountInfo(
        token: String,
        userName: String? = null,
        userId: Int? = null,
    ): LatteResult<TGAccountInfo>

    /**
     * Unlike the other queries, the payload type is nullable, so a success may carry a null
     * TGAccountList.
     */
    suspend fun searchTgAccountByIds(token: String, ids: List<Int>): LatteResult<TGAccountList?>
}
