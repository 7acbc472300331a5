/*
 * Ties a NetworkCallbackImpl's registration to an activity's lifecycle. It registers a default
 * network request on ON_START, and on ON_DESTROY it unregisters the callback and then removes
 * itself from the lifecycle. networkManager serves both as the service handle and as the flag that
 * registration has happened.
 */
package com.braradex.core.common.ktx

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class NetworkChangeObserver(
    private val activity: AppCompatActivity,
    private val callback: NetworkCallbackImpl
) : LifecycleEventObserver {


    /**
     * Non-null exactly while the callback is registered.
     */
    var networkManager: ConnectivityManager? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Stops later ON_START events from registering the same callback again, which
                // ConnectivityManager rejects with an exception.
                if (networkManager != null) return
                // A builder with nothing added gives the platform's default request.
                val request = NetworkRequest.Builder().build()
                networkManager =
                    activity.applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                // Registration happens once, on the first ON_START, and unregistering happens only on
                // ON_DESTROY.
                networkManager?.registerNetworkCallback(request, callback)
            }

            Lifecycle.Event.ON_DESTROY -> {
                networkManager?.unregisterNetworkCallback(callback)
                // Clearing it marks the callback as unregistered.
                networkManager = null
                // Removing the observer drops the lifecycle's reference to it and to the callback.
                activity.lifecycle.removeObserver(this)
            }

            else -> {
                /*no-op*/
            }
        }
    }
}
