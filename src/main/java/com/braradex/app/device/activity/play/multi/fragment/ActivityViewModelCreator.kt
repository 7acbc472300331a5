/*
 * Builds a view model of viewModelClass whose state is DeviceControlState, scoped to the
 * fragment's host activity and stored under the key that keyFactory returns. Fragments of one
 * activity that ask with the same key therefore get one shared instance.
 */
package com.braradex.app.device.activity.play.multi.fragment

import androidx.fragment.app.Fragment

import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import com.braradex.app.device.vm.DeviceControlState

import kotlin.reflect.KClass

@OptIn(InternalMavericksApi::class)
private class ActivityViewModelCreator<VM : MavericksViewModel<DeviceControlState>>(
    private val viewModelClass: KClass<VM>,
    private val fragment: Fragment,
    private val keyFactory: () -> String,
) : (MavericksStateFactory<VM, DeviceControlState>) -> VM {

    override fun invoke(stateFactory: MavericksStateFactory<VM, DeviceControlState>): VM {
        // requireActivity throws if the fragment is not attached, so this must only run while it
        // is. keyFactory is called again on each invocation. With forExistingViewModel false, the
        // provider creates the model from stateFactory when none is stored under the key.
        return MavericksViewModelProvider
            .get(viewModelClass.java,
                DeviceControlState::class.java,
                ActivityViewModelContext(fragment.requireActivity(),
                    fragment._fragmentArgsProvider()),
                keyFactory(),
                forExistingViewModel = false,
                initialStateFactory = stateFactory
            )
    }
}
