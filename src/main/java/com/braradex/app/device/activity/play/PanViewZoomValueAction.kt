/*
 * Sends the facade to controlVM.updateZoomValue with the explicit arguments 0 and false.
 */
package com.braradex.app.device.activity.play

import com.brirolin.core.device.facade.DeviceFacade

class PanViewZoomValueAction(private val activity: CameraPlayActivity) : (DeviceFacade)-> Unit{
    override fun invoke(str: DeviceFacade) {
        activity.controlVM.updateZoomValue(str,0,false)
    }

}
