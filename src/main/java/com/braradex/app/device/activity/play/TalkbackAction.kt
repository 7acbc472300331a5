/*
 * Starts talkback on the activity for the device facade captured when this action was built.
 */
package com.braradex.app.device.activity.play

import com.brirolin.core.device.facade.DeviceFacade

class TalkbackAction(private val activity: CameraPlayActivity, private val facade : DeviceFacade) : ()-> Unit{
    override fun invoke() {
        activity.talkback(facade)
    }
}
