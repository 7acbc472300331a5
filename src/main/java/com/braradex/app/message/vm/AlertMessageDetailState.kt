package com.braradex.app.message.vm

import com.airbnb.mvrx.MavericksState

/**
 * State of the alarm message detail page: [isLoading] shows the loading popup.
 */
data class AlertMessageDetailState(
    val isLoading: Boolean = false
) : MavericksState
