/*
 * Zooms in through the fragment's control view model using the device facade it receives;
 * ZoomCommandHandler uses it for command 3.
 */
package com.braradex.app.device.activity.play.fragment

import com.brirolin.core.device.facade.DeviceFacade

internal class ZoomInCommand(private val fragment: YunFragment) : (DeviceFacade) -> Unit {
    override fun invoke(deviceFacade: DeviceFacade) {
        fragment.controlViewModel.updateZoomIn(deviceFacade)
    }
}
