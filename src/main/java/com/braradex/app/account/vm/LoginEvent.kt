/*
 * One-off results sent to the login screen: a toast text, a success, or a failure with its
 * message.
 */
package com.braradex.app.account.vm

import com.braradex.core.common.platform.LatteViewEvents

sealed class LoginEvent : LatteViewEvents {
    data class ToastMessage(val message: String) : LoginEvent()
    object LoginSuccess : LoginEvent()
    data class LoginFail(val message: String) : LoginEvent()
}
