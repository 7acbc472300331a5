/*
 * Calls onShowLoading with 0 on the fragment's controller; does nothing when controller is null.
 */
package com.braradex.app.device.activity.play.multi.fragment

private fun ActionChannelFragment.showChannelLoading() {
    controller?.onShowLoading(0)
}
