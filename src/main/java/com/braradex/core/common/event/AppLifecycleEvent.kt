/*
 * Holds one flag telling whether the app is in the foreground.
 */
package com.braradex.core.common.event

data class AppLifecycleEvent(val isForeground: Boolean)
