/*
 * Supplies a DevicePlayState view model scoped to the activity that hosts a fragment, so fragments
 * passing the same key share one instance that outlives each fragment.
 */
package com.braradex.app.device.activity.play.multi.fragment

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import com.braradex.app.device.vm.DevicePlayState
import kotlin.reflect.KClass

@OptIn(InternalMavericksApi::class)
class ActivityViewModelFactory<VM : MavericksViewModel<DevicePlayState>>(
    private val viewModelClass: KClass<VM>,
    private val fragment: Fragment,
    private val keyFactory: () -> String,
) : (MavericksStateFactory<VM, DevicePlayState>) -> VM {
    /**
     * The fragment must be attached to a ComponentActivity, or requireActivity or the cast throws;
     * keyFactory runs on every call, and false allows a new instance to be created.
     */
    override fun invoke(stateFactory: MavericksStateFactory<VM, DevicePlayState>) =
        MavericksViewModelProvider.get(
            viewModelClass.java, DevicePlayState::class.java,
            ActivityViewModelContext(fragment.requireActivity() as ComponentActivity, fragment._fragmentArgsProvider()),
            keyFactory(), false, stateFactory
        )
}
