package com.braradex.core.common.event

/**
 * Result of a third-party authorization: type "wx" for WeChat, with the authorization code.
 */
data class ThirdLogin(val type: String, val code: String)
