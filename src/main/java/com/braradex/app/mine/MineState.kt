package com.braradex.app.mine

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.brirolin.core.builtin.account.UserInfo

/**
 * State of the Mine tab: the user's profile as last loaded.
 */
data class MineState(
    val userInfo: Async<UserInfo> = Uninitialized
) : MavericksState
