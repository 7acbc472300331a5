package com.braradex.app.account.event

import com.braradex.core.common.ktx.BusEvent

/**
 * Posted when the flow should return to the login screen (after a register, a reset or a password
 * change): login screens refill the account field, the other account screens close.
 */
object ToLoginEvent : BusEvent
