/*
 * Turns the callback-based account SDK (BuiltinAccount and ThirdAccount) into the suspend
 * functions of AccountRepository. Most methods run inside RequestCommon.tgRequest, which provides
 * a continuation `cont`. Each SDK callback first checks whether `cont` was cancelled, then either
 * resumes it through resumeSafe or does nothing. Login-style responses count as successful only
 * when the success flag is set and data is present, and are then mapped to LoginModel or
 * UserInfoModel. Failures become LatteResult.Error with fallbacks for a missing code or message.
 * Simpler calls hand the SDK result to asResult, and a few methods build their result locally
 * without any SDK call.
 */
package com.braradex.core.data.repository

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.RequestCommon
import com.braradex.core.data.utils.asResult
import com.braradex.core.data.utils.resumeSafe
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
import com.brirolin.core.builtin.account.BuiltinAccount
import com.brirolin.core.builtin.account.third.ThirdAccount

/**
 * Holds no mutable state of its own, so every result comes either from one SDK callback or from
 * values built in place.
 */
class TGAccountRepository(private val context: Context) : AccountRepository {

    /**
     * Password login. tgToken and openId are left as empty strings, while the token, the expiry
     * and the numeric user id all come from the SDK's response data.
     */
    override suspend fun login(props: LoginProps): LatteResult<LoginModel> =
        RequestCommon.tgRequest { cont ->
            BuiltinAccount.login()
                .login(props.userName, props.password) { resp ->
                    LogUtils.e("tg sdk login :: success=${resp.success}, code=${resp.code}, message=${resp.message}")
                    // After the awaiting coroutine is cancelled, the callback returns without
                    // resuming, so a caller that has already gone away never receives the result.
                    if (cont.isCancelled) return@login
                    // A response flagged successful but carrying null data is not trusted and
                    // drops to the error branch.
                    if (resp.success && resp.data != null) {
                        val d = resp.data!!
                        resumeSafe(
                            cont, LatteResult.Success(
                                LoginModel(
                                    tgToken = "",
                                    expiresInSeconds = d.expiresInSeconds!!,
                                    openId = "",
                                    token = d.accessToken!!,
                                    userId = d.id!!.toLong()
                                )
                            )
                        )
                    } else {
                        // A missing code or message falls back to a fixed value. For example, a
                        // failure with code null and message null becomes Error(-99, "data
                        // error"), and one with code 1003 and message null becomes Error(1003,
                        // "data error").
                        resumeSafe(
                            cont, LatteResult.Error(
                                resp.code ?: -99, resp.message ?: "data error"
                            )
                        )
                    }
                }
        }

    /**
     * WeChat login by authorization code. The expiry is optional here and becomes 0 when absent.
     * userId is fixed at -1 because the response data is never asked for an id.
     */
    override suspend fun loginByWechat(code: String, countryCode: String): LatteResult<LoginModel> =
        RequestCommon.tgRequest { cont ->
            ThirdAccount.wechat(code, countryCode) { resp ->
                if (cont.isCancelled) return@wechat
                // The same two-part check as password login: the success flag and non-null data
                // must both hold before anything is mapped.
                if (resp.success && resp.data != null) {
                    val d = resp.data!!
                    resumeSafe(
                        cont, LatteResult.Success(
                            LoginModel(
                                tgToken = "",
                                expiresInSeconds = d.expiresInSeconds?.toLong() ?: 0L,
                                openId = "",
                                token = d.accessToken!!,
                                userId = -1L
                            )
                        )
                    )
                } else {
                    // Uses the same -99 / "data error" fallbacks as the other login paths, so all
                    // three logins report failures in one shape.
                    resumeSafe(
                        cont, LatteResult.Error(
                            resp.code ?: -99, resp.message ?: "data error"
                        )
                    )
                }
            }
        }

    /**
     * Authenticates with a one-time verification code instead of the password. Logging, the
     * cancellation check and the mapping to LoginModel are identical to login.
     */
    override suspend fun codeLogin(props: CodeLoginProps): LatteResult<LoginModel> =
        RequestCommon.tgRequest { cont ->
            BuiltinAccount.login()
                .loginWithVerificationCode(props.userName, props.code) { resp ->
                    LogUtils.e("tg sdk loginWithVerificationCode :: success=${resp.success}, code=${resp.code}, message=${resp.message}")
                    if (cont.isCancelled) return@loginWithVerificationCode
                    if (resp.success && resp.data != null) {
                        val d = resp.data!!
                        resumeSafe(
                            cont, LatteResult.Success(
                                LoginModel(
                                    tgToken = "",
                                    expiresInSeconds = d.expiresInSeconds!!,
                                    openId = "",
                                    token = d.accessToken!!,
                                    userId = d.id!!.toLong()
                                )
                            )
                        )
                    } else {
                        resumeSafe(
                            cont, LatteResult.Error(
                                resp.code ?: -99, resp.message ?: "data error"
                            )
                        )
                    }
                }
        }

    /**
     * The token argument is not forwarded, so the detail call relies on whatever session the SDK
     * currently holds. A missing nickname becomes an empty string, while the id is read directly
     * from the response.
     */
    override suspend fun queryUserInfo(token: String): LatteResult<UserInfoModel> =
        RequestCommon.tgRequest { cont ->
            BuiltinAccount.detail().require { resp ->
                if (cont.isCancelled) return@require
                if (resp.success && resp.data != null) {
                    val d = resp.data!!
                    resumeSafe(
                        cont, LatteResult.Success(
                            UserInfoModel(
                                id = d.id!!,
                                nickname = d.nickName ?: ""
                            )
                        )
                    )
                } else {
                    resumeSafe(
                        cont, LatteResult.Error(
                            resp.code ?: -99, resp.message ?: "data error"
                        )
                    )
                }
            }
        }

    /**
     * The SDK result goes through asResult unchanged, so success and error mapping for this call
     * live entirely in that helper.
     */
    override suspend fun updateNickName(token: String, nickName: String): LatteResult<Any> =
        RequestCommon.tgRequest { cont ->
            BuiltinAccount.detail().modifyNickname(nickName) { ret ->
                if (cont.isCancelled) return@modifyNickname
                resumeSafe(cont, ret.asResult())
            }
        }

    /**
     * Only the scenes "REGISTER" and "FORGET" reach the SDK, through the register and password
     * modules respectively. In both cases the code is requested for userName using the context
     * parameter, and areaCode is not used.
     */
    override suspend fun sendCode(
        context: Context,
        userName: String,
        areaCode: String?,
        scene: String
    ): LatteResult<Any> = RequestCommon.tgRequest { cont ->
        when (scene) {
            "REGISTER" -> {
                // Sends a sign-up code; the cancellation check comes before resuming, as in every
                // other callback.
                BuiltinAccount.register().requireVerificationCode(
                    context, userName
                ) { ret ->
                    if (cont.isCancelled) return@requireVerificationCode
                    resumeSafe(cont, ret.asResult())
                }
            }

            "FORGET" -> {
                // Sends a password-recovery code through the password module rather than the
                // register module.
                BuiltinAccount.password().requireVerificationCode(
                    context, userName
                ) { ret ->
                    if (cont.isCancelled) return@requireVerificationCode
                    resumeSafe(cont, ret.asResult())
                }
            }

            else -> resumeSafe(cont, LatteResult.Error(-1, "unsupported"))
        }
    }

    /**
     * The user name, scene and code go to the SDK in that order, and the outcome is typed as a
     * LoginModel result through asResult.
     */
    override suspend fun verifyCode(verify: VerifyCode): LatteResult<LoginModel> =
        RequestCommon.tgRequest { cont ->
            BuiltinAccount.verificationCode().verify(
                verify.userName, verify.scene, verify.code
            ) { ret ->
                if (cont.isCancelled) return@verify
                resumeSafe(cont, ret.asResult())
            }
        }

    /**
     * Creates the account from user name, code and password, in that order.
     */
    override suspend fun register(props: RegisterProps): LatteResult<RegisterModel> =
        RequestCommon.tgRequest { cont ->
            BuiltinAccount.register().create(
                props.userName, props.code, props.pwd
            ) { ret ->
                if (cont.isCancelled) return@create
                // A successful registration returns RegisterModel(0L), because no id is read from
                // the response.
                if (ret.success) {
                    resumeSafe(
                        cont, LatteResult.Success(
                            RegisterModel(0L)
                        )
                    )
                } else {
                    // Failure passes the SDK's code and message through unchanged, without the -99
                    // / "data error" fallbacks used by the login paths.
                    resumeSafe(
                        cont, LatteResult.Error(ret.code, ret.message)
                    )
                }
            }
        }

    /**
     * The token is not forwarded. The change relies on the SDK session plus the old and new
     * passwords taken from props.
     */
    override suspend fun updatePassword(token: String, props: UpdatePwdProps): LatteResult<Any> =
        RequestCommon.tgRequest { cont ->
            BuiltinAccount.password().modify(props.oldPwd, props.newPwd) { ret ->
                if (cont.isCancelled) return@modify
                resumeSafe(cont, ret.asResult())
            }
        }

    /**
     * The reset call takes its arguments as user name, new password and then verification code;
     * that order differs from register, which puts the code before the password.
     */
    override suspend fun reset(props: ResetProps): LatteResult<Any> = RequestCommon.tgRequest { cont ->
        BuiltinAccount.password().reset(props.userName, props.pwd, props.code) { ret ->
            if (cont.isCancelled) return@reset
            resumeSafe(cont, ret.asResult())
        }
    }

    /**
     * Neither token argument is passed to the SDK. Logout acts on the SDK's own login session, and
     * the result is typed as String through asResult.
     */
    override suspend fun logout(token: String, tgToken: String?): LatteResult<String> =
        RequestCommon.tgRequest { cont ->
            BuiltinAccount.login().logout { ret ->
                if (cont.isCancelled) return@logout
                resumeSafe(cont, ret.asResult())
            }
        }

    override suspend fun refreshToken(token: String): LatteResult<LoginModel> = LatteResult.Success(
        LoginModel("", 0L, "", "", 0L)
    )

    /**
     * Deletes the account through the register module, again relying on the SDK's session rather
     * than the token arguments.
     */
    override suspend fun userDestroy(token: String, tgToken: String?): LatteResult<Any> =
        RequestCommon.tgRequest { cont ->
            BuiltinAccount.register().destroy { ret ->
                if (cont.isCancelled) return@destroy
                resumeSafe(cont, ret.asResult())
            }
        }

    override suspend fun queryCustomerWechat(token: String): LatteResult<CustomerWechatModel> {
        TODO("Not yet implemented")
    }

    override suspend fun searchTgAccountInfo(
        token: String,
        userName: String?,
        userId: Int?
    ): LatteResult<TGAccountInfo> {
        return LatteResult.Success(
            data = TGAccountInfo(
                openId = "",
                userId = -1L,
                updateAt = -1L,
                accountId = userName ?: ""
            )
        )
    }

    /**
     * Makes no SDK call. It builds one TGAccountInfo per id, in input order, with only userId
     * filled from the id. An empty list yields an empty TGAccountList, and a list [7, 9] yields
     * two entries with userId 7 and 9.
     */
    override suspend fun searchTgAccountByIds(
        token: String,
        ids: List<Int>
    ): LatteResult<TGAccountList> {
        // Presized to ids.size, so the list never grows while it is being filled.
        val items = ArrayList<TGAccountInfo>(ids.size)
        ids.forEach { id ->
            items.add(
                TGAccountInfo(
                    openId = "",
                    userId = id.toLong(),
                    updateAt = "0".toLong(),
                    accountId = ""
                )
            )
        }
        return LatteResult.Success(data = TGAccountList(items))
    }

    override suspend fun queryDeviceInfo(
        token: String,
        deviceId: String?
    ): LatteResult<DeviceInfoModel> {
        TODO("Not yet implemented")
    }

    override suspend fun queryServicesUser(
        token: String,
        deviceIds: String?
    ): LatteResult<Map<String, ServicesUserModel>> {
        TODO("Not yet implemented")
    }

    override suspend fun queryGiftDevices(
        token: String,
        deviceIds: String?,
        serviceType: String?
    ): LatteResult<Map<String, List<GiftDevicesModel>>> {
        TODO("Not yet implemented")
    }

    override suspend fun queryUnDisturbSwitch(
        token: String,
        deviceIds: String?
    ): LatteResult<Map<String, UnDisturbSwitchModel>> {
        TODO("Not yet implemented")
    }

    override suspend fun setUnDisturbSwitch(
        token: String,
        items: List<UnDisturbSwitchModel>
    ): LatteResult<Any> {
        TODO("Not yet implemented")
    }

}
