/*
 * Forwards a zoom-in request for the given device facade to controlVM.updateZoomIn.
 */
package com.braradex.app.device.activity.play

import com.brirolin.core.device.facade.DeviceFacade

class PanViewZoomInAction(private val activity: CameraPlayActivity) : (DeviceFacade)-> Unit{
    override fun invoke(str: DeviceFacade) {
        activity.controlVM.updateZoomIn(str)
    }

}
