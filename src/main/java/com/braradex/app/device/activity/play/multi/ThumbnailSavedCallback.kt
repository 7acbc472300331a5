/*
 * Callback that accepts a saved-state flag and ignores it.
 */
package com.braradex.app.device.activity.play.multi

private object ThumbnailSavedCallback : (Boolean) -> Unit {
    override fun invoke(state: Boolean) = Unit
}
