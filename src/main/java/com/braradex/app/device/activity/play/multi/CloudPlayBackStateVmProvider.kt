/*
 * Builds or fetches the Mavericks view model holding CloudPlayBackState, scoped to the given
 * activity. Initial arguments come from the activity intent's Mavericks.KEY_ARG extra. The store
 * key is the inlined class name, so calls with the same name get the same instance.
 */
package com.braradex.app.device.activity.play.multi

import com.airbnb.mvrx.InternalMavericksApi
import androidx.activity.ComponentActivity
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelProvider
import com.braradex.app.device.vm.CloudPlayBackState
import kotlin.reflect.KClass

@OptIn(InternalMavericksApi::class)
private class CloudPlayBackStateVmProvider(
    private val viewModelClass: KClass<out MavericksViewModel<CloudPlayBackState>>,
    private val activity: ComponentActivity,
    private val inlinedViewModelClass: KClass<*>
) :
    Function0<MavericksViewModel<CloudPlayBackState>> {
    override fun invoke(): MavericksViewModel<CloudPlayBackState> {
        // The extras may be absent, so the argument passed here can be null.
        return MavericksViewModelProvider.get(
            viewModelClass.java,
            CloudPlayBackState::class.java,
            ActivityViewModelContext(
                activity,
                activity.intent.extras?.get(Mavericks.KEY_ARG)
            ),
            inlinedViewModelClass.java.name
        )
    }
}
