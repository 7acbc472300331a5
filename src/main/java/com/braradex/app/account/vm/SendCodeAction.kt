package com.braradex.app.account.vm

import android.content.Context
import com.braradex.core.common.platform.LatteViewModelAction

/**
 * Input of the verification code screens. Change actions carry the edited field's value and the
 * other field's current text.
 */
sealed class SendCodeAction : LatteViewModelAction {
    data class EmailChangeAction(val value: String, val code: String) : SendCodeAction()
    data class CodeChangeAction(val value: String, val account: String) : SendCodeAction()
    data class AgreeAction(val value: Boolean) : SendCodeAction()

    /**
     * Asks for a code sent to [email] (an e-mail address or a mobile number); [type] is the scene:
     * REGISTER, FORGET or LOGIN.
     */
    data class SendAction(val context: Context, val email: String, val type: String) : SendCodeAction()
    data class ToastAction(val message: String) : SendCodeAction()
    data class CheckVerifyCodeAction(val accountName: String, val scene: String, val code: String) : SendCodeAction()
}
