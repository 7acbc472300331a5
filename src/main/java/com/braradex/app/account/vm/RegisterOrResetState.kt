package com.braradex.app.account.vm

import com.airbnb.mvrx.MavericksState

/**
 * State of the password screens. [oldPassword] holds the text last entered in the password field;
 * the finish button is enabled once there is one and no request is running.
 */
data class RegisterOrResetState(
    val isLoading: Boolean = false,
    val oldPassword: String = "",
) : MavericksState {

    val btnNextEnable: Boolean
        get() = oldPassword.isNotEmpty() && !isLoading

    val registerStart: RegisterOrResetState
        get() = copy(isLoading = true)
    val registerEnd: RegisterOrResetState
        get() = copy(isLoading = false)
    val forgotStart: RegisterOrResetState
        get() = copy(isLoading = true)
    val forgotEnd: RegisterOrResetState
        get() = copy(isLoading = false)
    val updateStart: RegisterOrResetState
        get() = copy(isLoading = true)
    val updateEnd: RegisterOrResetState
        get() = copy(isLoading = false)
}
