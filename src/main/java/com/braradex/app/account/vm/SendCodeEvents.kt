/*
 * Declares the one-off events a code-sending screen can receive: toast text, a counter value,
 * loading, and three success signals.
 */
package com.braradex.app.account.vm

import com.braradex.core.common.platform.LatteViewEvents

sealed class SendCodeEvents : LatteViewEvents {
    data class ToastMessage(val message: String) : SendCodeEvents()
    data class CountMessage(val value: Int) : SendCodeEvents()
    object Loading : SendCodeEvents()
    object SendCodeSuccess : SendCodeEvents()
    object CheckVerifySuccess : SendCodeEvents()

    object LoginSuccess : SendCodeEvents()
}
