/*
 * Dispatches a numeric zoom command to a matching action, which runs against the fragment's device
 * facade. Command 1 updates the zoom value, 2 sets it to 0, 3 zooms in, 4 zooms out and 0 stops.
 */
package com.braradex.app.device.activity.play.fragment

internal class ZoomCommandHandler(
    private val fragment: YunFragment,
    private val command: Int?
) {
    fun run() {
        // A null command, or any number outside 0 to 4, matches no branch, so nothing is sent.
        when (command) {
            1 -> {
                fragment.withDeviceFacade(ZoomValueUpdater(fragment))
            }
            2 -> {
                fragment.withDeviceFacade(ZoomValueSetter(fragment))
            }
            3 -> {
                fragment.withDeviceFacade(ZoomInCommand(fragment))
            }
            4 -> {
                fragment.withDeviceFacade(ZoomOutCommand(fragment))
            }
            0 -> {
                fragment.withDeviceFacade(ZoomStopCommand(fragment))
            }
        }
    }
}
