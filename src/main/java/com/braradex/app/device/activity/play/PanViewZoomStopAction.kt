/*
 * Forwards a stop-zoom request for the given device facade to controlVM.updateZoomStop.
 */
package com.braradex.app.device.activity.play

import com.brirolin.core.device.facade.DeviceFacade

class PanViewZoomStopAction(private val activity: CameraPlayActivity) : (DeviceFacade)-> Unit{
    override fun invoke(str: DeviceFacade) {
        activity.controlVM.updateZoomStop(str)
    }

}
