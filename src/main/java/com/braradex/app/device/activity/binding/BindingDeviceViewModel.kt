package com.braradex.app.device.activity.binding

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.braradex.core.common.platform.LatteViewModel
import com.brirolin.feature.binding.prepare.DeviceBindingConfiguration
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Creates the binding configuration that BindingDeviceQrDisplayActivity shows as a QR code and
 * later hands to the connect screen, which polls the platform with its bind token.
 */
class BindingDeviceViewModel @AssistedInject constructor(
    @Assisted initialState: BindingDeviceState,
    @ApplicationContext private val context: Context,
) : LatteViewModel<BindingDeviceState, BindingDeviceAction, BindingDeviceEvent>(initialState) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<BindingDeviceViewModel, BindingDeviceState> {
        override fun create(state: BindingDeviceState): BindingDeviceViewModel
    }

    companion object : MavericksViewModelFactory<BindingDeviceViewModel, BindingDeviceState> by HiltMavericksViewModelFactory(BindingDeviceViewModel::class.java)

    override fun handle(action: BindingDeviceAction) {
        when (action) {
            is BindingDeviceAction.CreateConfigurationAction -> createConfiguration(action.ssid, action.password)
        }
    }

    private fun createConfiguration(ssid: String, password: String) {
        DeviceBindingConfiguration.create(ssid, password) { resp ->
            val configuration = resp.data
            if (resp.success && !configuration.isNullOrEmpty()) {
                setState { copy(bindingConfiguration = configuration) }
            } else {
                _viewEvents.post(BindingDeviceEvent.CreateConfigurationFailed(resp.message))
            }
        }
    }
}
