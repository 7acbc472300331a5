/*
 * Turns account, login, Telegram account and device service operations into calls on
 * CustomServiceApi. Each call runs inside actionRequest, which maps the NetworkResponse to a
 * LatteResult. Code 0 with data gives Success, and code 0 with null or empty-string data gives
 * SuccessNone. Any other code gives Error with the server code and message, and a thrown exception
 * gives Error(-99). Some methods first wrap their arguments in request bodies, or replace a null
 * tgToken with an empty string. The class keeps no state besides the api it was built with.
 */
package com.braradex.core.data.repository

import android.content.Context
import com.braradex.core.data.result.LatteResult
import com.braradex.core.network.core.CustomServiceApi
import com.braradex.core.network.core.NetworkResponse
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
import com.braradex.core.network.model.ServicesUserModel
import com.braradex.core.network.model.SetUnDisturbSwitchModel
import com.braradex.core.network.model.TGAccountInfo
import com.braradex.core.network.model.TGAccountList
import com.braradex.core.network.model.TGAccountProps
import com.braradex.core.network.model.UnDisturbSwitchModel
import com.braradex.core.network.model.UpdatePwdProps
import com.braradex.core.network.model.UserInfoModel
import com.braradex.core.network.model.VerifyCode

/**
 * 账号信息接口
 */
class CustomAccountRepository(private val api: CustomServiceApi) : AccountRepository {

    /**
     *  -发送验证码
     *
     */
    override suspend fun sendCode(
        context: Context,
        userName: String,
        areaCode: String?,
        scene: String,
    ): LatteResult<*> {
        // Only userName, the nullable areaCode and scene are forwarded. The result is untyped, so
        // callers usually see SuccessNone or Error.
        return actionRequest { api.sendCode(userName, areaCode, scene) }
    }

    /**
     *  -校验验证码
     *
     */
    override suspend fun verifyCode(verify: VerifyCode): LatteResult<LoginModel> {
        return actionRequest { api.verifyCode(verify) }
    }

    /**
     *  用户注册
     */
    override suspend fun register(props: RegisterProps): LatteResult<RegisterModel> {
        return actionRequest { api.register(props) }
    }

    /**
     *  用户登录
     */
    override suspend fun login(props: LoginProps): LatteResult<LoginModel> {
        return actionRequest { api.login(props) }
    }

    /**
     *  验证码登录
     */
    override suspend fun codeLogin(props: CodeLoginProps): LatteResult<LoginModel> {
        return actionRequest { api.codeLogin(props) }
    }

    /**
     *  刷新Token
     */
    override suspend fun refreshToken(token: String): LatteResult<LoginModel> {
        return actionRequest { api.refreshToken(token) }
    }

    /**
     *  账号登出
     */
    override suspend fun logout(token: String, tgToken: String?): LatteResult<*> {
        // A null tgToken is sent as an empty string, so the API always gets a non-null value;
        // logout("abc", null) sends "abc" and "".
        return actionRequest { api.logout(token, tgToken.orEmpty()) }
    }

    /**
     *  更新密码
     */
    override suspend fun updatePassword(token: String, props: UpdatePwdProps): LatteResult<*> {
        return actionRequest { api.updatePassword(token, props) }
    }

    /**
     *  忘记密码
     */
    override suspend fun reset(props: ResetProps): LatteResult<String> {
        return actionRequest { api.reset(props) }
    }

    /**
     *  注销账号
     */
    override suspend fun userDestroy(token: String, tgToken: String?): LatteResult<String> {
        // The null tgToken is handled the same way as in logout, becoming an empty string before
        // the call.
        return actionRequest { api.userDestroy(token, tgToken.orEmpty()) }
    }

    /**
     *  查询用户信息
     */
    override suspend fun queryUserInfo(token: String): LatteResult<UserInfoModel> {
        return actionRequest { api.queryUserInfo(token) }
    }

    /**
     *  修改账号昵称
     */
    override suspend fun updateNickName(token: String, nickName: String): LatteResult<*> {
        // The bare nickname is wrapped in NickProps to form the request body.
        return actionRequest { api.updateNickName(token, NickProps(nickName)) }
    }

    /**
     * 微信登录
     */
    override suspend fun loginByWechat(code: String, countryCode: String): LatteResult<LoginModel> {
        // The authorization code and country code are packed into LoginWechatProps in that order.
        return actionRequest {
            api.loginByWechat(
                LoginWechatProps(
                    code,
                    countryCode
                )
            )
        }
    }

    /**
     * 查询TG账号信息
     * @param userName 用户名
     */
    override suspend fun searchTgAccountInfo(
        token: String,
        userName: String?,
        userId: Int?
    ): LatteResult<TGAccountInfo> {
        // userName and userId may both be null and are passed through unchanged, so the API
        // decides which lookup key applies.
        return actionRequest { api.searchTgAccountInfo(token, userName, userId) }
    }

    /**
     * 根据IDs批量查询账号信息
     */
    override suspend fun searchTgAccountByIds(
        token: String,
        ids: List<Int>
    ): LatteResult<TGAccountList> {
        // The id list is wrapped in TGAccountProps as the request body; an empty list is still
        // sent.
        return actionRequest { api.searchTgAccountByIds(token, TGAccountProps(ids)) }
    }

    /**
     *  执行请求并转换结果
     * @param action 请求体
     * @return LatteResult 返回
     */
    private suspend fun <T> actionRequest(action: suspend () -> NetworkResponse<T>): LatteResult<T> {
        // The try covers both the network call and the mapping of its response, so an exception
        // from either ends in the catch.
        try {
            val response = action()
            // Only code 0 counts as success; a response with any other code becomes Error even if
            // it carries data.
            if (response.code == 0) {
                // A successful response without data (none, or an empty string) maps to
                // SuccessNone, so callers of endpoints that return nothing (send code, logout,
                // update password) must treat SuccessNone as success too.
                return if (response.data == null || response.data == "") {
                    LatteResult.SuccessNone
                } else {
                    // This branch is reached only when data is neither null nor an empty string;
                    // data "ok" gives Success("ok").
                    LatteResult.Success(response.data!!)
                }
            }
            // When msg is null a fixed text is used instead, so code 401 with no message gives
            // Error(401, "data error").
            return LatteResult.Error(response.code, response.msg ?: "data error")
        } catch (e: Exception) {
            // Any Exception thrown by the call becomes Error(-99, "request error") with the
            // exception attached. This keeps such failures apart from codes sent by the server.
            return LatteResult.Error(-99, "request error", e)
        }
    }

    /**
     * 查询客服微信
     */
    override suspend fun queryCustomerWechat(token: String): LatteResult<CustomerWechatModel> {
        return actionRequest { api.queryCustomerWechat(token) }
    }

    /**
     * 查询设备service用户信息
     */
    override suspend fun queryServicesUser(
        token: String,
        deviceIds: String?
    ): LatteResult<Map<String, ServicesUserModel>> {
        // deviceIds goes to the API as a single nullable string, and the resulting map is keyed by
        // string.
        return actionRequest { api.queryServicesUser(token, deviceIds) }
    }

    /**
     * 查询赠送信息
     */
    override suspend fun queryGiftDevices(
        token: String,
        deviceIds: String?,
        serviceType: String?
    ): LatteResult<Map<String, List<GiftDevicesModel>>> {
        // deviceIds and serviceType are both nullable and forwarded unchanged; each key maps to a
        // list of gift entries.
        return actionRequest { api.queryGiftDevices(token, deviceIds, serviceType) }
    }

    /**
     * 查询设备免打扰开关
     */
    override suspend fun queryUnDisturbSwitch(
        token: String,
        deviceIds: String?
    ): LatteResult<Map<String, UnDisturbSwitchModel>> {
        // The query mirrors queryServicesUser, returning one UnDisturbSwitchModel per string key.
        return actionRequest { api.queryUnDisturbSwitch(token, deviceIds) }
    }

    /**
     * 设置设备免打扰开关
     */
    override suspend fun setUnDisturbSwitch(
        token: String,
        items: List<UnDisturbSwitchModel>
    ): LatteResult<*> {
        // The request body is built inside the lambda, so an exception raised while building it is
        // also turned into Error(-99).
        return actionRequest {
            // 请求设置免打扰开关接口
            val request =
                SetUnDisturbSwitchModel(items)
            api.setUnDisturbSwitch(token, request)
        }
    }

    /**
     * 查询设备信息
     */
    override suspend fun queryDeviceInfo(
        token: String,
        deviceId: String?
    ): LatteResult<DeviceInfoModel> {
        // deviceId may be null and is forwarded as is; the result is a single DeviceInfoModel
        // rather than a map.
        return actionRequest { api.queryDeviceInfo(token, deviceId) }
    }


}
