package com.braradex.core.network.core

/**
 * App ids this app is registered under at its backends.
 */
object AppId {
    const val BRIROLIN = "YOUR_BRIROLIN_APP_ID"
}
