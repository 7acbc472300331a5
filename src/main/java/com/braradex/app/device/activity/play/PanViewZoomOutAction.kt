/*
 * Forwards a zoom-out request for the given device facade to controlVM.updateZoomOut.
 */
package com.braradex.app.device.activity.play

import com.brirolin.core.device.facade.DeviceFacade

class PanViewZoomOutAction(private val activity: CameraPlayActivity) : (DeviceFacade)-> Unit{
    override fun invoke(str: DeviceFacade) {
        activity.controlVM.updateZoomOut(str)
    }

}
