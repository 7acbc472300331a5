/*
 * Forwards a MotionEvent downstream only if isSupportVideoCall and isSupportMicAEC are both false.
 * Any other combination silently discards the event.
 */
package com.braradex.app.device.activity.play

import android.view.MotionEvent
import kotlinx.coroutines.flow.FlowCollector

class InitClicksFilterNotCollector2(private val collector: FlowCollector<MotionEvent>,private val activity: CameraPlayActivity) : FlowCollector<MotionEvent> {
    override suspend fun emit(value: MotionEvent) {
        if (!activity.isSupportVideoCall && !activity.isSupportMicAEC) {
            collector.emit(value)
        }
    }

}
