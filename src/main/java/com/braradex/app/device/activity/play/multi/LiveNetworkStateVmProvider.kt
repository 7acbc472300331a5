/*
 * Provides the LiveNetworkState Mavericks view model tied to the activity's lifetime and store.
 * Repeated invocations with the same inlinedViewModelClass name return the stored instance instead
 * of building another.
 */
package com.braradex.app.device.activity.play.multi

import com.airbnb.mvrx.InternalMavericksApi
import androidx.activity.ComponentActivity
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelProvider
import com.braradex.app.device.vm.LiveNetworkState
import kotlin.reflect.KClass

@OptIn(InternalMavericksApi::class)
private class LiveNetworkStateVmProvider(
    private val viewModelClass: KClass<out MavericksViewModel<LiveNetworkState>>,
    private val activity: ComponentActivity,
    private val inlinedViewModelClass: KClass<*>
) :
    Function0<MavericksViewModel<LiveNetworkState>> {
    override fun invoke(): MavericksViewModel<LiveNetworkState> {
        // The context pairs the activity with whatever it received under Mavericks.KEY_ARG, or
        // with null when the intent has no extras.
        return MavericksViewModelProvider.get(
            viewModelClass.java,
            LiveNetworkState::class.java,
            ActivityViewModelContext(
                activity,
                activity.intent.extras?.get(Mavericks.KEY_ARG)
            ),
            inlinedViewModelClass.java.name
        )
    }
}
