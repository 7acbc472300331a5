/*
 * Wraps the block in a NetworkCallbackImpl and attaches a NetworkChangeObserver, which ties the
 * callback's registration to the activity lifecycle.
 */
package com.braradex.core.common.ktx

import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.bindNetworkChangeReceiver(
    isReleaseNetwork: Boolean = false,
    block: (NetworkType) -> Unit
) {
    // Registers the callback for the lifetime of the activity
    val innerFunc = { activity: AppCompatActivity, callback: NetworkCallbackImpl ->
        activity.lifecycle.addObserver(NetworkChangeObserver(activity, callback))
    }
    innerFunc(this, NetworkCallbackImpl(this, isReleaseNetwork, block))
}
