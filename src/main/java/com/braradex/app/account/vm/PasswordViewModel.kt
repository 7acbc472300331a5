/*
 * Validates and submits passwords for three flows (registering, resetting a forgotten password,
 * and changing a signed-in account's password), then reports each outcome as view events. handle
 * sends each action to its flow. Each flow first runs checkPassword, which posts a toast and stops
 * if the password is empty or does not match. Otherwise the flow sets a start state, calls
 * AccountRepository inside viewModelScope, and posts toast and success events. On success,
 * register and reset also store the account in AccountPreference. Every flow finishes by setting
 * the matching end state.
 */
package com.braradex.app.account.vm

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.RegexUtils
import com.braradex.app.account.R
import com.braradex.core.common.platform.LatteViewEvents
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.platform.LatteViewModelAction
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.data.result.LatteResult
import com.braradex.core.network.model.RegisterProps
import com.braradex.core.network.model.ResetProps
import com.braradex.core.network.model.UpdatePwdProps
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

/**
 * Created through the assisted Factory below: Mavericks supplies the initial RegisterOrResetState,
 * and the repository and Context are injected. Context is used only to resolve string resources
 * for toasts.
 */
class PasswordViewModel @AssistedInject constructor(
    @Assisted initialState: RegisterOrResetState,
    private val customAccountRepository: AccountRepository,
    private val context: Context
) : LatteViewModel<RegisterOrResetState, LatteViewModelAction, LatteViewEvents>(initialState) {
    /**
     * Routes the four PasswordAction types; because this when has no else branch, any other
     * LatteViewModelAction is ignored.
     */
    override fun handle(action: LatteViewModelAction) {
        when (action) {
            is PasswordAction.RegisterAction -> {
                register(action)
            }
            is PasswordAction.ForgetAction -> {
                forgot(action)
            }
            is PasswordAction.UpdateAction -> {
                update(action)
            }
            is PasswordAction.CheckPasswordAction -> {
                // Only records the old password in state, with no validation; update reads
                // oldPassword from its own action, not from this state.
                setState { copy(oldPassword = action.oldPassword) }
            }
        }
    }

    /**
     * Returns true only for a password that matches REGEX_PASSWORD. On failure it posts exactly
     * one toast with code -99 (empty input gets the hint text, otherwise the rule text), so
     * callers only need to return.
     */
    private fun checkPassword(password:String):Boolean{
        // 密码要求
        if (password.isEmpty()) {
            _viewEvents.post(
                PasswordEvents.ToastMessage(
                    message = context.getString(R.string.login_password_hint),
                    code = -99
                )
            )
            return false
        }
        // For example, abc12345 passes, while abcdefgh (no digit) and abc1234! (contains a symbol)
        // both fail here.
        if (!RegexUtils.isMatch(REGEX_PASSWORD, password)) {
            _viewEvents.post(
                PasswordEvents.ToastMessage(
                    message = context.getString(R.string.password_tips),
                    code = -99
                )
            )
            return false
        }
        return true
    }
    private fun register(action: PasswordAction.RegisterAction) {
        if (!checkPassword(action.password)){
            return
        }
        // The start state is set only after validation passes, so a rejected password never shows
        // the in-progress state.
        setState {
            registerStart
        }
        // Only the country part of the app language is sent; for example, a locale of en_US gives
        // US as preferredLanguage.
        val locale = LanguageUtils.getAppContextLanguage()
        viewModelScope.launch {
            // Accounts that look like an email are sent with a null country code; any other
            // account string gets the fixed value "86".
            val name = if (RegexUtils.isEmail(action.account)) null else "86"
            val result = customAccountRepository.register(
                RegisterProps(
                    account = action.account,
                    password = action.password,
                    countryCode = name,
                    verifyCode = action.code,
                    preferredLanguage = locale.country
                )
            )
            // Success is matched by type and SuccessNone by equality, so results with or without a
            // payload both count as success. A result that is neither of these nor an Error posts
            // no event at all.
            if (result is LatteResult.Success || result == LatteResult.SuccessNone) {
                // The account name is stored before the events below are posted, so it is already
                // saved when RegisterSuccess arrives.
                AccountPreference.accountName = action.account
                _viewEvents.post(
                    PasswordEvents.ToastMessage(
                        message = context.getString(R.string.register_success)
                    )
                )
                // Posted after the toast; carries the account and password that were just
                // submitted.
                _viewEvents.post(
                    PasswordEvents.RegisterSuccess(
                        account = action.account,
                        password = action.password
                    )
                )
            } else if (result is LatteResult.Error) {
                _viewEvents.post(
                    PasswordEvents.ToastMessage(
                        message = result.message
                    )
                )
            }
            // Runs after any returned result, success or not, so the loading state ends once the
            // repository call returns.
            setState {
                registerEnd
            }
        }
    }

    /**
     * Follows the same sequence as register, but calls reset without a preferred language and
     * finishes with ForgetSuccess, which carries no data.
     */
    private fun forgot(action: PasswordAction.ForgetAction) {
        if (!checkPassword(action.password)){
            return
        }
        setState {
            forgotStart
        }
        viewModelScope.launch {
            val name = if (RegexUtils.isEmail(action.account)) null else "86"
            val result = customAccountRepository.reset(
                ResetProps(
                    countryCode = name,
                    verifyCode = action.code,
                    password = action.password,
                    account = action.account
                )
            )
            if (result is LatteResult.Success || result == LatteResult.SuccessNone) {
                AccountPreference.accountName = action.account
                _viewEvents.post(
                    PasswordEvents.ToastMessage(
                        message = context.getString(R.string.change_password_success)
                    )
                )
                _viewEvents.post(
                    PasswordEvents.ForgetSuccess
                )
            } else if (result is LatteResult.Error) {
                _viewEvents.post(
                    PasswordEvents.ToastMessage(
                        message = result.message
                    )
                )
            }
            setState {
                forgotEnd
            }
        }

    }

    /**
     * Sends no account or country code: the request uses the stored AccountPreference.customToken
     * plus the new and old passwords.
     */
    private fun update(action: PasswordAction.UpdateAction) {
        if (!checkPassword(action.newPassword)){
            return
        }
        setState {
            updateStart
        }
        viewModelScope.launch {
            val result = customAccountRepository.updatePassword(
                AccountPreference.customToken,
                UpdatePwdProps(action.newPassword, action.oldPassword)
            )
            if (result is LatteResult.Success || result == LatteResult.SuccessNone) {
                AccountPreference.accountPassword = ""
                _viewEvents.post(
                    PasswordEvents.ToastMessage(
                        message = context.getString(R.string.modify_password_success)
                    )
                )
                _viewEvents.post(
                    PasswordEvents.UpdateSuccess
                )
            } else if (result is LatteResult.Error) {
                _viewEvents.post(
                    PasswordEvents.ToastMessage(
                        message = result.message
                    )
                )
            }
            setState {
                updateEnd
            }
        }

    }

    /**
     * Delegating to HiltMavericksViewModelFactory lets Mavericks build this view model through the
     * Hilt Factory below.
     */
    companion object :
        MavericksViewModelFactory<PasswordViewModel, RegisterOrResetState> by HiltMavericksViewModelFactory<PasswordViewModel, RegisterOrResetState>(PasswordViewModel::class.java) {
        //提示规则（英文+数字 不少于8个字符）
        private const val REGEX_PASSWORD = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,}$"
    }
    /**
     * Hilt implements this interface; create receives the state Mavericks passes in and injects
     * the remaining constructor arguments.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<PasswordViewModel, RegisterOrResetState> {
        override fun create(state: RegisterOrResetState): PasswordViewModel
    }
}
