/*
 * Inputs the login screen sends to its view model: field checks and login requests, each for
 * password or code sign-in, plus the agreement checkbox state.
 */
package com.braradex.app.account.vm

import com.braradex.core.common.platform.LatteViewModelAction

sealed class LoginAction : LatteViewModelAction {
    data class CheckAccountPassword(val account: String, val password: String) : LoginAction()
    data class CheckAccountCode(val account: String, val code: String) : LoginAction()
    data class AgreeAction(val isChecked: Boolean) : LoginAction()
    data class DoLoginAction(val account: String,val password: String) : LoginAction()
    data class DoCodeLoginAction(val account: String,val code: String) : LoginAction()
}
