/*
 * Sends third-party and quick-phone sign-in requests to the backend and turns each HTTP response
 * into a Resp or Ret handed to the caller's Consumer. Each public entry builds an Http request
 * from a path and parameters, posts it, and in the post callback passes the response to a matching
 * handle method. The handlers all follow one mapping: a successful response is parsed into a typed
 * body, a parse that returns null becomes error -1, and a failed response forwards its own code
 * and message. The nested GY object shares getMap to build the parameters for its quick phone
 * flows.
 */
package com.brirolin.core.builtin.account.third

import androidx.core.util.Consumer
import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.StringUtils
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.builtin.account.LoginRet
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret

object ThirdAccount {

    /**
     * Yields exactly one of three results: success with the parsed LoginRet, error -1 when parsing
     * yields null, or the server's error details.
     */
    fun handleFacebookLogin(consumer: Consumer<Resp<LoginRet>>, response: HttpResponse) {
        if (response.isSuccess) {
            // A successful status alone is not enough; a body that parses to null is still
            // reported as an error.
            val resp = response.parse(LoginRet::class.java)
            if (resp != null) {
                consumer.accept(Resp.success(resp))
            } else {
                consumer.accept(Resp.error(-1, "error while parse"));
            }
        } else {
            // A missing code becomes -1 and a missing message becomes "", so callers always
            // receive non-null error details.
            consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""));
        }
    }

    /**
     * Uses the same three-way mapping as handleFacebookLogin, applied to Google responses.
     */
    fun handleGoogleLogin(consumer: Consumer<Resp<LoginRet>>, response: HttpResponse) {
        if (response.isSuccess) {
            val resp = response.parse(LoginRet::class.java)
            if (resp != null) {
                consumer.accept(Resp.success(resp))
            } else {
                consumer.accept(Resp.error(-1, "error while parse"));
            }
        } else {
            consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""));
        }
    }

    /**
     * Uses the same three-way mapping as handleFacebookLogin, applied to LINE responses.
     */
    fun handleLineLogin(consumer: Consumer<Resp<LoginRet>>, response: HttpResponse) {
        if (response.isSuccess) {
            val resp = response.parse(LoginRet::class.java)
            if (resp != null) {
                consumer.accept(Resp.success(resp))
            } else {
                consumer.accept(Resp.error(-1, "error while parse"));
            }
        } else {
            consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""));
        }
    }

    /**
     * Uses the same three-way mapping as handleFacebookLogin, applied to WeChat responses.
     */
    fun handleWechatLogin(consumer: Consumer<Resp<LoginRet>>, response: HttpResponse) {
        if (response.isSuccess) {
            val resp = response.parse(LoginRet::class.java)
            if (resp != null) {
                consumer.accept(Resp.success(resp))
            } else {
                consumer.accept(Resp.error(-1, "error while parse"));
            }
        } else {
            consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""));
        }
    }

    @JvmStatic
    fun facebook(idToken: String, countryCode: String, consumer: Consumer<Resp<LoginRet>>) {
        // The result is delivered asynchronously through the post callback, not returned, so
        // callers must read it from the consumer.
        Http.build()
            .path("/v2/user/login/facebook")
            .param("id_token", idToken)
            .param("country_code", countryCode)
            .post { response ->
                handleFacebookLogin(consumer, response)
            }
    }

    @JvmStatic
    fun google(idToken: String, countryCode: String, consumer: Consumer<Resp<LoginRet>>) {
        Http.build()
            .path("/v2/user/login/google")
            .param("id_token", idToken)
            .param("country_code", countryCode)
            .post { response ->
                handleGoogleLogin(consumer, response)
            }
    }

    @JvmStatic
    fun line(idToken: String, countryCode: String, consumer: Consumer<Resp<LoginRet>>) {
        // Unlike the other providers, this request carries an access_token entry in addition to
        // id_token and country_code.
        Http.build()
            .path("/v2/user/login/line")
            .param("access_token", "")
            .param("id_token", idToken)
            .param("country_code", countryCode)
            .post { response ->
                handleLineLogin(consumer, response)
            }
    }

    @JvmStatic
    fun wechat(code: String, countryCode: String, consumer: Consumer<Resp<LoginRet>>) {
        // WeChat sends its authorization code under the key code instead of an id_token.
        Http.build()
            .path("/v2/user/login/wechat")
            .param("code", code)
            .param("country_code", countryCode)
            .post { response ->
                handleWechatLogin(consumer, response)
            }
    }

    /**
     * Groups the quick phone flows; every request here sends phone_token, uid and channel set to
     * gy, and adds other entries only when non-empty.
     */
    object GY {

        fun handleQuickRegister(consumer: Consumer<Resp<LoginRet>>, response: HttpResponse) {
            if (response.isSuccess) {
                val resp = response.parse(LoginRet::class.java)
                if (resp != null) {
                    consumer.accept(Resp.success(resp))
                } else {
                    consumer.accept(Resp.error(-1, "error while parse"));
                }
            } else {
                consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""));
            }
        }

        /**
         * A reset returns no body, so success is not parsed and simply yields Ret.success.
         */
        fun handleQuickResetPwd(consumer: Consumer<Ret>, response: HttpResponse) {
            if (response.isSuccess) {
                consumer.accept(Ret.success())
            } else {
                consumer.accept(Ret.error(response.code ?: -1, response.message ?: ""));
            }
        }

        /**
         * Maps the response the same way as the login handlers, but parses the body into
         * VerifyResp.
         */
        fun handleQuickVerify(consumer: Consumer<Resp<VerifyResp>>, response: HttpResponse) {
            if (response.isSuccess) {
                val resp = response.parse(VerifyResp::class.java)
                if (resp != null) {
                    consumer.accept(Resp.success(resp))
                } else {
                    consumer.accept(Resp.error(-1, "error while parse"));
                }
            } else {
                consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""));
            }
        }

        // Optional entries are only sent when not empty
        fun getMap(
            idToken: String,
            gyUid: String,
            pwd: String = "",
            scene: String = "",
            bindToken: String = ""
        ): MutableMap<String, String> {
            // For example, getMap("t", "u") yields phone_token=t, uid=u and channel=gy, while
            // getMap("t", "u", "p") also adds pwd=p.
            val params = mutableMapOf<String, String>()
            params["phone_token"] = idToken
            params["uid"] = gyUid
            params["channel"] = "gy"
            if (!StringUtils.isEmpty(pwd)) {
                params["pwd"] = pwd
            }
            if (!StringUtils.isEmpty(scene)) {
                params["scene"] = scene
            }
            if (!StringUtils.isEmpty(bindToken)) {
                params["bind_token"] = bindToken
            }
            return params
        }

        @JvmStatic
        fun register(idToken: String, gyUid: String, password: String, consumer: Consumer<Resp<LoginRet>>) {
            // Sends the password as pwd; scene and bind_token keep their empty defaults and are
            // therefore omitted.
            Http.build()
                .path("/v2/user/signup/phone/quick")
                .params(getMap(idToken, gyUid, password))
                .post { response ->
                    handleQuickRegister(consumer, response)
                }
        }

        @JvmStatic
        fun resetPwd(idToken: String, gyUid: String, password: String, consumer: Consumer<Ret>) {
            // Sends the same parameters as register to a different path and reports only success
            // or failure through a Ret.
            Http.build()
                .path("/v2/user/pwd/reset/phone/quick")
                .params(getMap(idToken, gyUid, password))
                .post { response ->
                    handleQuickResetPwd(consumer, response)
                }
        }

        @JvmStatic
        fun verify(idToken: String, gyUid: String, scene: String, bindToken: String, consumer: Consumer<Resp<VerifyResp>>) {
            // Passes an empty password so pwd is left out, while scene and bind_token are sent
            // only when the caller supplies values.
            Http.build()
                .path("/v2/user/send-code/phone/quick")
                .params(getMap(idToken, gyUid, "", scene, bindToken))
                .post { response ->
                    handleQuickVerify(consumer, response)
                }
        }
    }

    /**
     * Every property has a default value, so the class gets a no-argument constructor, and
     * SerializedName maps JSON keys such as expires_in onto the Kotlin property names.
     */
    data class VerifyResp(
        @SerializedName("code")
        var code: String = "",

        @SerializedName("expires_in")
        var expiresInSeconds: Int = 0,

        @SerializedName("phone")
        var phone: String = "",

        @SerializedName("account_exist")
        var accountExist: Boolean = false
    )

}
