/*
 * Stops zooming through the fragment's control view model using the device facade it receives;
 * ZoomCommandHandler uses it for command 0.
 */
package com.braradex.app.device.activity.play.fragment

import com.brirolin.core.device.facade.DeviceFacade

internal class ZoomStopCommand(
    private val fragment: YunFragment
) : (DeviceFacade) -> Unit {
    override fun invoke(deviceFacade: DeviceFacade) {
        fragment.controlViewModel.updateZoomStop(deviceFacade)
    }
}
