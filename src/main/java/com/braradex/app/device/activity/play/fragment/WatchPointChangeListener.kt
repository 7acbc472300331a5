/*
 * Adapts an Int callback so that the newly selected watch point number reaches the fragment's
 * onWatchPointChange.
 */
package com.braradex.app.device.activity.play.fragment

internal class WatchPointChangeListener(
    private val fragment: YunFragment
) : (Int) -> Unit {

    override fun invoke(selectNumber: Int) {
        fragment.onWatchPointChange(selectNumber)
    }
}
