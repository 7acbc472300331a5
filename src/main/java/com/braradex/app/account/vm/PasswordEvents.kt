/*
 * One-off results of the register, forget and update password actions; registration success
 * carries the account and password, and a toast's code defaults to 0.
 */
package com.braradex.app.account.vm

import com.braradex.core.common.platform.LatteViewEvents

sealed class PasswordEvents : LatteViewEvents {
    data class RegisterSuccess(val account: String, val password: String) : PasswordEvents()
    object ForgetSuccess :  PasswordEvents()
    object UpdateSuccess : PasswordEvents()
    data class ToastMessage(val message: String, val code: Int = 0) : PasswordEvents()
}
