/*
 * Returns the DevicePlayState view model for an activity through MavericksViewModelProvider, which
 * keeps one instance per store key in that activity. Here the key is inlinedViewModelClass's Java
 * name, while viewModelClass decides which type gets built.
 */
package com.braradex.app.device.activity.play.multi

import com.airbnb.mvrx.InternalMavericksApi
import androidx.activity.ComponentActivity
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelProvider
import com.braradex.app.device.vm.DevicePlayState
import kotlin.reflect.KClass

@OptIn(InternalMavericksApi::class)
private class DevicePlayStateVmProvider(
    private val viewModelClass: KClass<out MavericksViewModel<DevicePlayState>>,
    private val activity: ComponentActivity,
    private val inlinedViewModelClass: KClass<*>
) :
    Function0<MavericksViewModel<DevicePlayState>> {
    override fun invoke(): MavericksViewModel<DevicePlayState> {
        // Null extras lead to a null Mavericks argument rather than an error.
        return MavericksViewModelProvider.get(
            viewModelClass.java,
            DevicePlayState::class.java,
            ActivityViewModelContext(
                activity,
                activity.intent.extras?.get(Mavericks.KEY_ARG)
            ),
            inlinedViewModelClass.java.name
        )
    }
}
