/*
 * Calls controlVM.updateZoomValue with only the facade, leaving the remaining arguments to that
 * method's own signature.
 */
package com.braradex.app.device.activity.play

import com.brirolin.core.device.facade.DeviceFacade

class PanViewZoomValueDefaultAction(private val activity: CameraPlayActivity) : (DeviceFacade)-> Unit{
    override fun invoke(str: DeviceFacade) {
        activity.controlVM.updateZoomValue(str)
    }

}
