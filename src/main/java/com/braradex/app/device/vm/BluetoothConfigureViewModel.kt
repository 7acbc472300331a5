package com.braradex.app.device.vm

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.braradex.core.common.platform.LatteViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Keeps track of the GPS and Bluetooth switches on the Bluetooth binding screen and tells the
 * screen when one of them has just been turned on.
 */
class BluetoothConfigureViewModel @AssistedInject constructor(
    @Assisted initialState: BindingBluetoothState,
    @ApplicationContext private val context: Context,
) : LatteViewModel<BindingBluetoothState, BindingBluetoothAction, BindingBluetoothEvent>(initialState) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<BluetoothConfigureViewModel, BindingBluetoothState> {
        override fun create(state: BindingBluetoothState): BluetoothConfigureViewModel
    }

    companion object : MavericksViewModelFactory<BluetoothConfigureViewModel, BindingBluetoothState> by HiltMavericksViewModelFactory(BluetoothConfigureViewModel::class.java)

    override fun handle(action: BindingBluetoothAction) {
        when (action) {
            is BindingBluetoothAction.CheckGPS -> withState { state ->
                // The event fires only on the change from off to on.
                if (action.isEnabled && !state.isGPSEnabled) {
                    _viewEvents.post(BindingBluetoothEvent.GPSEnabledEvent)
                }
                setState { copy(isGPSEnabled = action.isEnabled) }
            }

            is BindingBluetoothAction.CheckBluetooth -> withState { state ->
                if (action.isEnabled && !state.isBluetoothEnabled) {
                    _viewEvents.post(BindingBluetoothEvent.BluetoothEnabledEvent)
                }
                setState { copy(isBluetoothEnabled = action.isEnabled) }
            }
        }
    }
}
