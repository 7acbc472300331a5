package com.brirolin.core.builtin.account

import android.content.Context
import androidx.core.util.Consumer
import com.brirolin.core.access.token.Authentication
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpRequest
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret

/**
 * Accounts kept by the platform itself (`/v2/user/...`): sign-in, profile, registration,
 * password and verification codes. Each call answers on the main thread.
 */
object BuiltinAccount {

    private val login = Login()
    private val detail = Detail()
    private val register = Register()
    private val password = Password()
    private val verificationCode = VerificationCode()

    @JvmStatic
    fun login(): Login = login

    @JvmStatic
    fun detail(): Detail = detail

    @JvmStatic
    fun register(): Register = register

    @JvmStatic
    fun password(): Password = password

    @JvmStatic
    fun verificationCode(): VerificationCode = verificationCode

    class Login internal constructor() {

        fun login(account: String, password: String, consumer: Consumer<Resp<LoginRet>>) {
            Http.build()
                .path("/v2/user/login")
                .param("account", account)
                .param("pwd", password)
                .post { deliverData(consumer, it, LoginRet::class.java) }
        }

        fun loginWithVerificationCode(account: String, code: String, consumer: Consumer<Resp<LoginRet>>) {
            Http.build()
                .path("/v2/user/login/code")
                .param("account", account)
                .param("code", code)
                .post { deliverData(consumer, it, LoginRet::class.java) }
        }

        /**
         * Signs out on the platform; on success the SDK forgets the user token as well.
         */
        fun logout(consumer: Consumer<Ret>) {
            Http.build()
                .path("/v2/user/logout")
                .post { response ->
                    if (response.isSuccess()) Authentication.clear()
                    deliverRet(consumer, response)
                }
        }
    }

    class Detail internal constructor() {

        fun require(consumer: Consumer<Resp<UserInfo>>) {
            Http.build()
                .path("/v2/user")
                .get { deliverData(consumer, it, UserInfo::class.java) }
        }

        fun modifyNickname(nickName: String, consumer: Consumer<Ret>) {
            Http.build()
                .path("/v2/user/nickname")
                .param("nickname", nickName)
                .post { deliverRet(consumer, it) }
        }
    }

    class Register internal constructor() {

        fun requireVerificationCode(context: Context, account: String, consumer: Consumer<Ret>) {
            sendCode(context, account, SCENE_REGISTER, consumer)
        }

        fun create(account: String, code: String, password: String, consumer: Consumer<Ret>) {
            Http.build()
                .path("/v2/user/signup")
                .param("account", account)
                .param("code", code)
                .param("pwd", password)
                .post { deliverRet(consumer, it) }
        }

        /**
         * Deletes the signed-in account; on success the SDK forgets the user token as well.
         */
        fun destroy(consumer: Consumer<Ret>) {
            Http.build()
                .path("/v2/user/destroy")
                .post { response ->
                    if (response.isSuccess()) Authentication.clear()
                    deliverRet(consumer, response)
                }
        }
    }

    class Password internal constructor() {

        fun requireVerificationCode(context: Context, account: String, consumer: Consumer<Ret>) {
            sendCode(context, account, SCENE_RESET_PASSWORD, consumer)
        }

        fun modify(oldPassword: String, newPassword: String, consumer: Consumer<Ret>) {
            Http.build()
                .path("/v2/user/pwd/modify")
                .param("old_pwd", oldPassword)
                .param("pwd", newPassword)
                .post { deliverRet(consumer, it) }
        }

        fun reset(account: String, password: String, code: String, consumer: Consumer<Ret>) {
            Http.build()
                .path("/v2/user/pwd/reset")
                .param("account", account)
                .param("pwd", password)
                .param("code", code)
                .post { deliverRet(consumer, it) }
        }
    }

    class VerificationCode internal constructor() {

        fun verify(account: String, scene: String, code: String, consumer: Consumer<Ret>) {
            Http.build()
                .path("/v2/user/verify-code")
                .param("account", account)
                .param("scene", scene)
                .param("code", code)
                .post { deliverRet(consumer, it) }
        }
    }

    private const val SCENE_REGISTER = "register"
    private const val SCENE_RESET_PASSWORD = "reset_pwd"

    /**
     * The code is sent by SMS for a phone number and by e-mail otherwise, in the app's language.
     */
    private fun sendCode(context: Context, account: String, scene: String, consumer: Consumer<Ret>) {
        val locale = context.resources.configuration.locales[0]
        val request: HttpRequest.Builder = Http.build()
            .path("/v2/user/send-code")
            .param("account", account)
            .param("scene", scene)
            .param("lang", locale.language)
        request.post { deliverRet(consumer, it) }
    }

    private fun deliverRet(consumer: Consumer<Ret>, response: HttpResponse) {
        if (response.isSuccess()) consumer.accept(Ret.success())
        else consumer.accept(Ret.error(response.code ?: -1, response.message ?: ""))
    }

    private fun <T> deliverData(consumer: Consumer<Resp<T>>, response: HttpResponse, clazz: Class<T>) {
        if (!response.isSuccess()) {
            consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
            return
        }
        val data = response.parse(clazz)
        if (data != null) consumer.accept(Resp.success(data))
        else consumer.accept(Resp.error(-1, "error while parse"))
    }
}
