/*
 * Drives a verification-code screen: it validates the typed account and code, asks
 * AccountRepository to send a code, runs a 60-second countdown and checks the code the user
 * entered. Every UI action enters through handle, which sends it either to a small updater that
 * copies new flags into SendCodeState with setState, or to a request method that launches a
 * coroutine. Results go back to the screen as one-shot SendCodeEvents: toasts, countdown ticks and
 * verify success. The countdown Job in timeoutJob is the shared state: while it runs, account
 * edits cannot re-enable sending, and a send or a successful verify cancels it.
 */
package com.braradex.app.account.vm

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.hiltMavericksViewModelFactory
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.braradex.app.account.R
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.countdown
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.data.repository.YTAccountRepository
import com.braradex.core.data.result.LatteResult
import com.braradex.core.network.model.VerifyCode
import com.brirolin.core.access.token.Authentication
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Created by Mavericks through the Hilt assisted Factory below, which supplies initialState;
 * dispatcherIO is used only by checkVerifyCode.
 */
class SendCodeViewModel @AssistedInject constructor(
    @Assisted initialState: SendCodeState,
    private val context: Context,
    private val customAccountRepository: AccountRepository,
    private val ytAccountRepository: YTAccountRepository,
    @Dispatcher(LatteDispatchers.IO) private val dispatcherIO: CoroutineDispatcher
) :
    LatteViewModel<SendCodeState, SendCodeAction, SendCodeEvents>(initialState) {


    /**
     * Holds the most recent countdown and stays null until the first successful send; stopTimeOut
     * cancels it without clearing it, so callers test isActive rather than null.
     */
    private var timeoutJob: Job? = null
    private val sendAuthCode = AtomicBoolean(false)

    /**
     * 输入账号之后的检测
     * @param action 用户输入的账号
     */
    private fun updateAccountEnterCheck(action: SendCodeAction.EmailChangeAction) {
        // Email or Mobile
        val isAccountEnabled = (RegexUtils.isEmail(action.value)) || (RegexUtils.isMobileSimple(action.value))
        if (timeoutJob?.isActive == true) {
            setState {
                copy(
                    accountEnabled = isAccountEnabled
                )
            }
        } else {
            setState {
                copy(
                    accountEnabled = isAccountEnabled,
                    sendEnabled = isAccountEnabled
                )
            }
        }

    }

    fun isSending() = sendAuthCode.get()

    /**
     * 输入验证码之后的检测
     * @param action 用户输入的验证码 => [SendCodeAction.CodeChangeAction]
     */
    private fun updateCodeEnterCheck(action: SendCodeAction.CodeChangeAction) {
        // Any non-empty text enables the code button; no length or digit check is made here.
        setState { copy(codeEnabled = action.value.isNotEmpty()) }
    }

    /**
     * 根据[SendCodeState.checkAgreeTerms]更新state
     */
    private fun updateAgreeCheckState(isChecked: Boolean) {
        setState { copy(checkAgreeTerms = isChecked) }
    }

    override fun handle(action: SendCodeAction) {

        // Each SendCodeAction subtype maps to exactly one handler; ToastAction is forwarded
        // straight to the view as an event.
        when (action) {
            is SendCodeAction.EmailChangeAction -> updateAccountEnterCheck(action)
            is SendCodeAction.CodeChangeAction -> updateCodeEnterCheck(action)
            is SendCodeAction.AgreeAction -> updateAgreeCheckState(action.value)
            is SendCodeAction.SendAction -> {
                sendEmailCode(action)
            }
            is SendCodeAction.ToastAction -> _viewEvents.post(SendCodeEvents.ToastMessage(action.message))
            is SendCodeAction.CheckVerifyCodeAction -> checkVerifyCode(action)
        }

    }

    /**
     * 发送验证码的请求
     * @param action 包含邮箱或手机号以及验证码类型
     */
    private fun sendEmailCode(action: SendCodeAction.SendAction) {
        // The match is exact and case-sensitive, so any other type string sends nothing. "LOGIN"
        // and "FORGET" share sendForgetCode; only "REGISTER" gets the local account checks.
        when (action.type) {
            "LOGIN" -> sendForgetCode(action)
            "REGISTER" -> sendRegisterCode(action)
            "FORGET" -> sendForgetCode(action)
        }
    }

    private fun sendRegisterCode(action: SendCodeAction.SendAction) {
        // Both checks run before any state change, so a rejected account only shows a toast and
        // leaves the button state as it was.
        if (action.email.isEmpty()) {
            _viewEvents.post(SendCodeEvents.ToastMessage(context.getString(R.string.login_account_hint)))
            return
        }

        if (!(RegexUtils.isEmail(action.email)) && !(RegexUtils.isMobileSimple(action.email))) {
            _viewEvents.post(SendCodeEvents.ToastMessage(context.getString(R.string.login_account_failed)))
            return
        }

        // Any running countdown is cancelled and sending is disabled before the request starts, so
        // repeated taps cannot start parallel requests.
        stopTimeOut()
        setState { copy(sendEnabled = false) }

        viewModelScope.launch {
            try {
                // The third argument is the fixed value "86" for any account that is not an email,
                // and null for an email; the type is sent uppercased.
                val result = customAccountRepository.sendCode(
                    action.context,
                    action.email,
                    if (RegexUtils.isEmail(action.email)) null else "86",
                    action.type.uppercase()
                )
                // Both Success and SuccessNone count as sent. Nothing in this class sets
                // sendEnabled back to true when the countdown ends; that happens only on a later
                // account edit made after the timer has stopped.
                if (result is LatteResult.Success || result == LatteResult.SuccessNone) {
                    startTimeOut()
                    setState {
                        copy(
                            sendEnabled = false
                        )
                    }
                    _viewEvents.post(SendCodeEvents.ToastMessage(context.getString(R.string.tips_send_code_success)))
                } else if (result is LatteResult.Error) {
                    // accountEnabled is read from the current state inside the reducer, so after
                    // an error sending reopens only if the account is still valid.
                    setState { copy(sendEnabled = accountEnabled) }
                    // A null server message becomes an empty toast.
                    _viewEvents.post(SendCodeEvents.ToastMessage(result.message ?: ""))
                }
                LogUtils.e("sendRegisterCode >>> $result")
            } catch (ex: Exception) {
                LogUtils.e(ex)
            }
        }
    }


    /**
     * Unlike sendRegisterCode, it makes no local check of the account and relies on the server's
     * Error result.
     */
    private fun sendForgetCode(action: SendCodeAction.SendAction) {
        stopTimeOut()
        setState { copy(sendEnabled = false) }
        viewModelScope.launch {
            try {
                val result = customAccountRepository.sendCode(
                    action.context,
                    action.email,
                    if (RegexUtils.isEmail(action.email)) null else "86",
                    action.type.uppercase()
                )
                if (result is LatteResult.Success || result == LatteResult.SuccessNone) {
                    setState { copy(sendEnabled = false) }
                    startTimeOut()
                    _viewEvents.post(SendCodeEvents.ToastMessage(context.getString(R.string.tips_send_code_success)))
                } else if (result is LatteResult.Error) {
                    setState { copy(sendEnabled = accountEnabled) }
                    _viewEvents.post(SendCodeEvents.ToastMessage(result.message ?: ""))
                }
                LogUtils.e("sendRegisterCode >>> $result")
            } catch (ex: Exception) {
                LogUtils.e(ex)
            }
        }
    }


    private fun checkVerifyCode(action: SendCodeAction.CheckVerifyCodeAction) {

        // This coroutine has no try/catch, unlike the send methods.
        viewModelScope.launch(dispatcherIO) {
            // isLoading is true only while the verify request is running and is set back to
            // false when it returns.
            setState { copy(isLoading = true) }
            // Uses the same rule as sendCode for the third field ("86" for non-email accounts,
            // null for emails) and uppercases the scene.
            val code = VerifyCode(
                action.code,
                action.accountName,
                if (RegexUtils.isEmail(action.accountName)) null else "86",
                action.scene.uppercase()
            )
            val result = customAccountRepository.verifyCode(code)
            setState { copy(isLoading = false) }
            if (result is LatteResult.Success || result == LatteResult.SuccessNone) {
                // On success the countdown is cancelled, then CountMessage(-1) is posted, a value
                // below the 0 to 60 range the countdown itself produces, before
                // CheckVerifySuccess.
                stopTimeOut()
                _viewEvents.post(SendCodeEvents.CountMessage(-1))
                _viewEvents.post(SendCodeEvents.CheckVerifySuccess)
            } else if (result is LatteResult.Error) {
                // The message is passed on as is, with no empty-string fallback.
                _viewEvents.post(SendCodeEvents.ToastMessage(result.message))
            }
        }

    }


    /**
     * 将token配置到sdk中
     * @param token 账号登录返回的token
     */
    private fun configureToken(token: String) {
        Authentication.configure(token) { resp ->
            LogUtils.e("configureToken ====> $resp")
            setState { copy(accountEnabled = false) }
            if (resp.success && resp.data != null) {
                AccountPreference.accountId = resp.data?.id ?: -1
                AccountPreference.token = token
                _viewEvents.post(SendCodeEvents.LoginSuccess)
            } else {
                LogUtils.e("用户令牌校验失败, code = ${resp.code} , msg = ${resp.message}")
            }
        }
    }

    /**
     * 上报用户信息 包含id 账号信息 以及密码
     */
    private fun dataReporting(userId: String, account: String, password: String) {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val model = ytAccountRepository.dataReporting(
                    brirolinUserId = userId,
                    phone = if (RegexUtils.isEmail(account)) null else account,
                    email = if (RegexUtils.isEmail(account)) account else null,
                    password = password
                )
                LogUtils.d("dataReporting result expiresIn: ${model.expiresIn} token_type:${model.tokenType}")
            } catch (ex: Exception) {
                LogUtils.e("dataReporting error: ${ex.message}")
            }
        }
    }

    /**
     * timeout is in milliseconds. The full count in seconds (60 by default) is posted at once so
     * the UI shows it before the first tick. Each tick posts the value passed to the callback
     * divided by 1000 with integer division; for example, 59000 gives 59 and 1500 gives 1.
     */
    private fun startTimeOut(timeout: Int = 60 * 1000) {
        // Cancelling first keeps two countdowns from posting interleaved counts.
        stopTimeOut()
        _viewEvents.post(SendCodeEvents.CountMessage(timeout / 1000))
        timeoutJob =
            countdown(timeout.toLong(), interval = 1000) {
                _viewEvents.post(SendCodeEvents.CountMessage((it / 1000).toInt()))
            }
    }


    private fun stopTimeOut() {
        // A finished or never-started job is left as it is; the reference is not cleared.
        if (timeoutJob?.isActive == true) {
            timeoutJob?.cancel()
        }
    }

    /**
     * Lets Mavericks build this view model through Hilt instead of by direct construction.
     */
    companion object :
        MavericksViewModelFactory<SendCodeViewModel, SendCodeState> by hiltMavericksViewModelFactory()

    /**
     * Hilt generates this factory; Mavericks passes in only the state, and Hilt injects the other
     * constructor arguments.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<SendCodeViewModel, SendCodeState> {
        override fun create(state: SendCodeState): SendCodeViewModel
    }

}
