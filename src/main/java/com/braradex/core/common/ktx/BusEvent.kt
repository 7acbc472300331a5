package com.braradex.core.common.ktx

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus

/**
 * Marker for events sent over the default EventBus.
 */
interface BusEvent {

    data class StringEvent(val value: String) : BusEvent
}

/**
 * Registers [subscriber] on the default EventBus when [this] is created and unregisters it when it
 * is destroyed. May be called from a constructor: registration waits for ON_CREATE.
 */
fun LifecycleOwner.bindEventBus(subscriber: Any = this) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber)
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            EventBus.getDefault().unregister(subscriber)
            owner.lifecycle.removeObserver(this)
        }
    })
}

fun postEvent(event: Any) {
    EventBus.getDefault().post(event)
}

fun BusEvent.postEvent() {
    EventBus.getDefault().post(this)
}

fun postStickyEvent(event: Any) {
    EventBus.getDefault().postSticky(event)
}
