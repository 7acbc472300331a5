/*
 * Calls the control view model's updateZoomValue with only the device facade, unlike
 * ZoomValueSetter, which also passes 0 and false; ZoomCommandHandler uses it for command 1.
 */
package com.braradex.app.device.activity.play.fragment

import com.brirolin.core.device.facade.DeviceFacade

internal class ZoomValueUpdater(private val fragment: YunFragment) : (DeviceFacade) -> Unit {
    override fun invoke(deviceFacade: DeviceFacade) {
        fragment.controlViewModel.updateZoomValue(deviceFacade)
    }
}
