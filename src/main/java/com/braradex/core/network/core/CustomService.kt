/*
 * Declares the REST endpoints for account, login, device and TG account calls as a Retrofit
 * interface. Each method is a suspending call that Retrofit turns into one HTTP request, and the
 * reply is decoded into NetworkResponse<T>. Calls that need a signed-in user take a @HeaderMap,
 * which CustomServiceApi fills with an Authorization entry. sendCode, verifyCode, register, login,
 * codeLogin, loginByWechat and reset take only a body. Query parameters come through @QueryMap, so
 * an empty map sends none. Paths begin with a slash, so Retrofit resolves them from the root of
 * the base URL's host and ignores any path in the base URL.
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

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.QueryMap

internal interface CustomService {


    /**
     * CustomServiceApi puts device_id into the query only when it was given a non-empty id;
     * otherwise the GET goes out with no parameters. Query values are typed Any, and Retrofit's
     * string converter, toString by default, turns them into text, so an Int is sent as its
     * decimal digits.
     */
    @GET("/api/v1/device/info")
    suspend fun queryDeviceInfo(
        @HeaderMap header: MutableMap<String, String>,
        @QueryMap query: MutableMap<String, Any>,
    ): NetworkResponse<DeviceInfoModel>


    /**
     * 设置勿扰开关
     */
    @POST("/api/v1/device/set_undisturb_switchs")
    suspend fun setUnDisturbSwitch(
        @HeaderMap header: MutableMap<String, String>,
        @Body body: SetUnDisturbSwitchModel,
    ): NetworkResponse<String>

    /**
     * 查询勿扰开关
     */
    @GET("/api/v1/device/undisturb_switchs")
    suspend fun queryUnDisturbSwitch(
        @HeaderMap header: MutableMap<String, String>,
        @QueryMap query: MutableMap<String, Any>,
    ): NetworkResponse<MutableMap<String, UnDisturbSwitchModel>>

    /**
     * 查询用户服务信息
     */
    @GET("/api/v1/services/user")
    suspend fun queryServicesUser(
        @HeaderMap header: MutableMap<String, String>,
        @QueryMap query: MutableMap<String, Any>,
    ): NetworkResponse<MutableMap<String, ServicesUserModel>>


    /**
     * 免费制品
     */
    @GET("/api/v1/device/gift_devices")
    suspend fun queryGiftDevices(
        @HeaderMap header: MutableMap<String, String>,
        @QueryMap query: MutableMap<String, Any>,
    ): NetworkResponse<MutableMap<String, MutableList<GiftDevicesModel>>>

    /**
     * 查询微信信息
     */
    @GET("/api/v1/customer/wechat")
    suspend fun queryCustomerWechat(
        @HeaderMap header: MutableMap<String, String>,
    ): NetworkResponse<CustomerWechatModel>

    /**
     * 按ID查询TG账号
     */
    @POST("/api/v1/user/tg_uid")
    suspend fun searchTgAccountByIds(
        @HeaderMap header: MutableMap<String, String>,
        @Body body: TGAccountProps,
    ): NetworkResponse<TGAccountList>


    /**
     * 查询TG账号信息
     */
    @GET("/api/v1/user/search")
    suspend fun searchTgAccountInfo(
        @HeaderMap header: MutableMap<String, String>,
        @QueryMap query: MutableMap<String, Any>,
    ): NetworkResponse<TGAccountInfo>


    /**
     * 微信
     */
    @POST("/api/v1/user/login/wechat")
    suspend fun loginByWechat(@Body body: LoginWechatProps): NetworkResponse<LoginModel>

    /**
     * 注销
     */
    @HTTP(method = "DELETE", path = "/api/v1/user", hasBody = true)
    suspend fun userDestroy(
        @HeaderMap header: MutableMap<String, String>,
        @Body query: MutableMap<String, String>,
    ): NetworkResponse<String>

    /**
     * 修改昵称
     */
    @PATCH("/api/v1/user/info")
    suspend fun updateNickName(
        @HeaderMap header: MutableMap<String, String>,
        @Body body: NickProps,
    ): NetworkResponse<String>

    /**
     * 查询用户信息
     */
    @GET("/api/v1/user")
    suspend fun queryUserInfo(
        @HeaderMap header: MutableMap<String, String>,
    ): NetworkResponse<UserInfoModel>

    /**
     * 重置密码
     */
    @PATCH("/api/v1/user/pwd/reset")
    suspend fun reset(
        @Body reset: ResetProps,
    ): NetworkResponse<String>

    /**
     * 修改密码
     */
    @PATCH("/api/v1/user/pwd")
    suspend fun updatePassword(
        @HeaderMap header: MutableMap<String, String>,
        @Body body: UpdatePwdProps,
    ): NetworkResponse<String>

    /**
     * 退出登录
     */
    @GET("/api/v1/user/logout")
    suspend fun logout(
        @HeaderMap header: MutableMap<String, String>,
        @QueryMap query: MutableMap<String, String>,
    ): NetworkResponse<String>

    /**
     * 刷新token
     */
    @POST("/api/v1/user/refresh_token")
    suspend fun refreshToken(
        @HeaderMap header: MutableMap<String, String>,
    ): NetworkResponse<LoginModel>

    /**
     * 登录
     */
    @POST("/api/v1/user/login")
    suspend fun login(@Body body: LoginProps): NetworkResponse<LoginModel>

    /**
     * 注册
     */
    @POST("/api/v1/user/register")
    suspend fun register(@Body body: RegisterProps): NetworkResponse<RegisterModel>

    /**
     * 验证码验证
     */
    @POST("/api/v1/user/verify_code")
    suspend fun verifyCode(
        @Body body: VerifyCode,
    ): NetworkResponse<LoginModel>

    /**
     * 验证登录
     */
    @POST("/api/v1/user/login/code")
    suspend fun codeLogin(@Body body: CodeLoginProps): NetworkResponse<LoginModel>

    /**
     * 获取验证码
     */
    @POST("/api/v1/user/send_code")
    suspend fun sendCode(@Body body: SendCodeProps): NetworkResponse<String>
}
