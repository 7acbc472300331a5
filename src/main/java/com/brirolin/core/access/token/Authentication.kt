/*
 * Exchanges a user token for a Token record from the auth endpoint. It then pushes the resulting
 * user id to the HTTP configuration, CameraHub and the persistent connection. Callback results and
 * unauthorized events are both delivered on the main thread through mainHandler. Unauthorized
 * events reach a listener only after observeOnVerificationFailed has hooked
 * UnauthorizedDispatcher. clear resets the token, the stored user token and the connection.
 */
package com.brirolin.core.access.token

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.core.backend.service.auth.UnauthorizedDispatcher
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.brirolin.module.camera.hub.CameraHub
import com.brirolin.module.socket.PersistentConnection
import com.tg.appcommon.android.TGLog
import kotlin.jvm.JvmStatic

/**
 * 认证初始化工具类
 */
object Authentication {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set only after a successful parse in configure and reset by clear. Outside code can read it
     * but not assign it.
     */
    var token: Token? = null
        private set

    /**
     * Verification Failed Listener
     */
    private var verificationFailedListener: Consumer<Error>? = null

    /**
     * 认证
     */
    @JvmStatic
    fun configure(brirolinUserToken: String, callback: Consumer<Resp<Token>>) {
        HttpConfigurations.getInstance().userToken = brirolinUserToken

        TGLog.i("Authentication_", "[configure] brirolinUserToken length = ${brirolinUserToken.length}")

        // v2/auth/token
        Http.build()
            .unauthorizedDispatch(false)
            .path("v2/auth/token")
            .get { response: HttpResponse? ->
                var resp: Resp<Token>
                if (response!!.isSuccess && response.data != null) {
                    val t = response.parse(Token::class.java)
                    if (t != null) {
                        TGLog.i("Authentication_", "[configure] success = $t")

                        token = t // update token
                        // A null id falls back to 0, and that 0 is still passed to every consumer
                        // below.
                        val userId: Int = t.id ?: 0
                        HttpConfigurations.getInstance().userId = userId
                        HttpConfigurations.getInstance().userToken = brirolinUserToken
                        CameraHub.getInstance().setUserId(userId)
                        PersistentConnection.launch(userId)
                        // The returned Token carries the caller's user token, replacing whatever
                        // the response held in that field.
                        t.token = brirolinUserToken
                    }

                    // Success is reported even when parse returned null, so the callback may
                    // receive a success with null data.
                    resp = Resp.success<Token>(t)
                } else {
                    TGLog.i("Authentication_", "[configure] failed = $${response.code} ${response.message}")
                    // A null code becomes 0 and a null message becomes "".
                    resp = Resp.error<Token>(response.code ?: 0, response.message ?: "")
                }

                // callback on mainthread
                mainHandler.post(Runnable { deliverResult(callback, resp) })
            }
    }

    /**
     * Security Auth Dispatcher On Unauthorized
     */
    private fun onUnauthorized(code: Int, message: String?) {
        // Posted so the listener runs on the main thread, whichever thread the dispatcher calls
        // from.
        mainHandler.post(Runnable { notifyVerificationFailed(code, message) })
    }

    private fun deliverResult(callback: Consumer<Resp<Token>>, resp: Resp<Token>) {
        callback.accept(resp)
    }

    private fun notifyVerificationFailed(code: Int, message: String?) {
        TGLog.i("Authentication_", "[OnVerificationFailed] $code, $message")

        // With no listener registered, the event is only logged.
        if (verificationFailedListener != null) {
            verificationFailedListener!!.accept(Error(code, message!!))
        }
    }

    /**
     * 清理认证初始化
     */
    @JvmStatic
    fun clear() {
        token = null
        HttpConfigurations.getInstance().userToken = ""
        // The user id in HttpConfigurations and CameraHub is left as it was. Only the token, the
        // stored user token and the connection are reset.
        PersistentConnection.destroy()
    }

    @JvmStatic
    fun observeOnVerificationFailed(consumer: Consumer<Error>) {
        TGLog.i("Authentication_", "[observeOnVerificationFailed] $consumer")

        // Each call replaces the previous listener, so only one observer is kept, and the
        // dispatcher hook is set again every time.
        verificationFailedListener = consumer
        UnauthorizedDispatcher.setListener { code: Int, message: String? -> onUnauthorized(code, message) }
    }
}
