package com.braradex.app.account.vm

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.braradex.app.account.R
import com.braradex.core.common.ktx.getCountryEx
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.data.repository.YTAccountRepository
import com.braradex.core.data.result.LatteResult
import com.braradex.core.network.model.CodeLoginProps
import com.braradex.core.network.model.LoginProps
import com.brirolin.core.access.token.Authentication
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginViewModel @AssistedInject constructor(
    @Assisted initialState: LoginState,
    private val customAccountRepository: AccountRepository,
    private val context: Context,
    private val ytAccountRepository: YTAccountRepository,
) : LatteViewModel<LoginState, LoginAction, LoginEvent>(initialState) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<LoginViewModel, LoginState> {
        override fun create(state: LoginState): LoginViewModel
    }

    companion object : MavericksViewModelFactory<LoginViewModel, LoginState> by HiltMavericksViewModelFactory(LoginViewModel::class.java)

    override fun handle(action: LoginAction) {
        when (action) {
            is LoginAction.CheckAccountPassword -> setState {
                this.copy(
                    inputChecked = action.account.length > 2 && action.password.length > 7,
                )
            }
            is LoginAction.CheckAccountCode -> setState {
                this.copy(
                    codeChecked = action.account.length > 2 && action.code.length >= 4,
                )
            }
            is LoginAction.AgreeAction -> setState {
                LogUtils.e("action.isChecked", action.isChecked)
                copy(
                    agreeChecked = !action.isChecked,
                )
            }

            is LoginAction.DoLoginAction -> login(action.account, action.password)
            is LoginAction.DoCodeLoginAction -> codeLogin(action.account, action.code)
        }
    }

    private fun login(account: String, password: String) {
        if (account.isEmpty()) {
            _viewEvents.post(LoginEvent.ToastMessage(context.getString(R.string.login_account_hint)))
            return
        }
        if (!RegexUtils.isEmail(account) && !RegexUtils.isMobileSimple(account)) {
            _viewEvents.post(LoginEvent.ToastMessage(context.getString(R.string.login_account_failed)))
            return
        }
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            // Phone accounts are sent with country code 86, e-mail accounts without one
            val countryCodeStand = if (RegexUtils.isEmail(account)) null else "86"
            val result = customAccountRepository.login(LoginProps(countryCodeStand, password, account))
            if (result is LatteResult.Success) {
                AccountPreference.accountName = account
                AccountPreference.accountPassword = EncryptUtils.encryptMD5ToString(password)
                AccountPreference.customToken = result.data.accessToken
                AccountPreference.updatePassword(account, password)
                configureToken(result.data.tgAccessToken)
                dataReporting(result.data.userID.toString(), account, password)
            } else if (result is LatteResult.Error) {
                setState { copy(isLoading = false) }
                _viewEvents.post(LoginEvent.ToastMessage(result.message ?: ""))
            } else {
                setState { copy(isLoading = false) }
            }
        }
    }

    private fun codeLogin(account: String, code: String) {
        if (account.isEmpty()) {
            _viewEvents.post(LoginEvent.ToastMessage(context.getString(R.string.login_account_hint)))
            return
        }
        if (!RegexUtils.isEmail(account) && !RegexUtils.isMobileSimple(account)) {
            _viewEvents.post(LoginEvent.ToastMessage(context.getString(R.string.login_account_failed)))
            return
        }
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            val result = customAccountRepository.codeLogin(CodeLoginProps(code, account))
            if (result is LatteResult.Success) {
                AccountPreference.accountName = account
                AccountPreference.accountPassword = ""
                AccountPreference.customToken = result.data.accessToken
                AccountPreference.updatePassword(account, "")
                configureToken(result.data.tgAccessToken)
                dataReporting(result.data.userID.toString(), account, "")
            } else if (result is LatteResult.Error) {
                setState { copy(isLoading = false) }
                _viewEvents.post(LoginEvent.ToastMessage(result.message ?: ""))
            } else {
                setState { copy(isLoading = false) }
            }
        }
    }

    fun wxLogin(code: String) {
        val language = LanguageUtils.getAppContextLanguage()
        setState { copy(isLoading = true) }

        viewModelScope.launch {
            val getCountry = getCountryEx(language)
            val result = customAccountRepository.loginByWechat(code, getCountry)
            setState { copy(isLoading = false) }
            if (result is LatteResult.Success) {
                AccountPreference.isThirdLogin = true
                AccountPreference.accountName = ""
                AccountPreference.accountPassword = ""
                AccountPreference.customToken = result.data.accessToken
                configureToken(result.data.tgAccessToken)
            } else if (result is LatteResult.Error) {
                _viewEvents.post(LoginEvent.LoginFail(result.message ?: ""))
            }
        }
    }

    private fun configureToken(token: String) {
        Authentication.configure(token) {
            LogUtils.e("configureToken ====> $it")
            setState { copy(isLoading = false) }
            if (it.success && it.data != null) {
                AccountPreference.accountId = it.data?.id ?: -1
                AccountPreference.token = token
                _viewEvents.post(LoginEvent.LoginSuccess)
            } else {
                LogUtils.e("用户令牌校验失败, code = ${it.code} , msg = ${it.message}")
            }
        }
    }

    private fun dataReporting(userId: String, account: String,password: String) {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val mobile = if (RegexUtils.isEmail(account)) null else account
                val email = if (RegexUtils.isEmail(account)) account else null
                val result = ytAccountRepository.dataReporting(userId, mobile, email, password)
                val expiresIn = result.expiresIn
                val tokenType = result.tokenType
                LogUtils.d("dataReporting result expiresIn: $expiresIn token_type:$tokenType")
            } catch(e: Exception) {
                LogUtils.e("dataReporting error: " + e.message)
            }
        }
    }
}
