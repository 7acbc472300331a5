package com.braradex.app.account.vm

import com.airbnb.mvrx.MavericksState

/**
 * State of the verification code screens: whether the account and code inputs are valid, whether
 * a code may be sent now and whether the terms are accepted. The short names below are what the
 * screens read.
 */
data class SendCodeState(
    val accountEnabled: Boolean = false,
    val codeEnabled: Boolean = false,
    val sendEnabled: Boolean = false,
    val checkAgreeTerms: Boolean = false,
    val isLoading: Boolean = false,
) : MavericksState {

    val isAccount: Boolean
        get() = accountEnabled

    val isCode: Boolean
        get() = codeEnabled

    val sendEnable: Boolean
        get() = sendEnabled

    val agreeClicked: Boolean
        get() = checkAgreeTerms
}
