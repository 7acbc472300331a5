/*
 * Supplies the activity-scoped Mavericks view model for DeviceControlState when invoked as a
 * no-argument factory. MavericksViewModelProvider reuses an instance stored under
 * inlinedViewModelClass's name or creates one from viewModelClass.
 */
package com.braradex.app.device.activity.play.multi

import com.airbnb.mvrx.InternalMavericksApi
import androidx.activity.ComponentActivity
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelProvider
import com.braradex.app.device.vm.DeviceControlState
import kotlin.reflect.KClass

@OptIn(InternalMavericksApi::class)
private class DeviceControlStateVmProvider(
    private val viewModelClass: KClass<out MavericksViewModel<DeviceControlState>>,
    private val activity: ComponentActivity,
    private val inlinedViewModelClass: KClass<*>
) :
    Function0<MavericksViewModel<DeviceControlState>> {
    override fun invoke(): MavericksViewModel<DeviceControlState> {
        // Whatever the intent carries under Mavericks.KEY_ARG is handed to the view model context,
        // and with no extras a null argument is passed.
        return MavericksViewModelProvider.get(
            viewModelClass.java,
            DeviceControlState::class.java,
            ActivityViewModelContext(
                activity,
                activity.intent.extras?.get(Mavericks.KEY_ARG)
            ),
            inlinedViewModelClass.java.name
        )
    }
}
