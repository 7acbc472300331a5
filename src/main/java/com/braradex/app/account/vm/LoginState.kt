/*
 * Immutable Mavericks login state: a loading flag plus the input, agreement and code check flags,
 * all false at start.
 */
package com.braradex.app.account.vm

import com.airbnb.mvrx.MavericksState

data class LoginState(
    val isLoading: Boolean = false,
    val inputChecked: Boolean = false,
    val agreeChecked: Boolean = false,
    val codeChecked: Boolean = false,
) : MavericksState
