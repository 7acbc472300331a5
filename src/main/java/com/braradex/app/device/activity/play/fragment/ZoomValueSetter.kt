/*
 * Calls the control view model's updateZoomValue with the device facade, the value 0 and a false
 * flag; ZoomCommandHandler uses it for command 2.
 */
package com.braradex.app.device.activity.play.fragment

import com.brirolin.core.device.facade.DeviceFacade

internal class ZoomValueSetter(private val fragment: YunFragment) : (DeviceFacade) -> Unit {
    override fun invoke(deviceFacade: DeviceFacade) {
        fragment.controlViewModel.updateZoomValue(deviceFacade, 0, false)
    }
}
