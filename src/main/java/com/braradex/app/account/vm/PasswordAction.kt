package com.braradex.app.account.vm

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * Requests for [PasswordViewModel]: set a password for a new account, reset a forgotten one with
 * an e-mailed code, or change it while signed in.
 */
sealed class PasswordAction : LatteViewModelAction {
    data class RegisterAction(val account: String, val code: String, val password: String) : PasswordAction()
    data class ForgetAction(val account: String, val code: String, val password: String) : PasswordAction()
    data class UpdateAction(val oldPassword: String, val newPassword: String) : PasswordAction()

    /**
     * Sent on each edit of the password field; the view model keeps the text in state.
     */
    data class CheckPasswordAction(val oldPassword: String) : PasswordAction()
}
