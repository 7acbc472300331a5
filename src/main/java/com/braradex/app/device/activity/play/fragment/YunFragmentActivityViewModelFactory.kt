/*
 * Gets or creates a Mavericks view model of the given class, holding PresetPointState, in the
 * store of the fragment's activity, so fragments of that activity can share it. The class is
 * itself a function: a caller invokes it with a state factory and receives the view model stored
 * under the key that keyFactory returns.
 */
package com.braradex.app.device.activity.play.fragment

import androidx.fragment.app.Fragment

import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelProvider
import com.airbnb.mvrx._fragmentArgsProvider
import com.braradex.app.device.vm.PresetPointState

import kotlin.reflect.KClass

/**
 * Creates the activity-scoped view model holding [PresetPointState] for the hosting fragment.
 */
@OptIn(InternalMavericksApi::class)
class YunFragmentActivityViewModelFactory<VM : MavericksViewModel<PresetPointState>>(
    private val viewModelClass: KClass<VM>,
    private val fragment: Fragment,
    private val keyFactory: () -> String,
) : (MavericksStateFactory<VM, PresetPointState>) -> VM {
    /**
     * requireActivity throws if the fragment is not attached to an activity, so this must only be
     * invoked after attachment.
     */
    override fun invoke(stateFactory: MavericksStateFactory<VM, PresetPointState>): VM {
        // With forExistingViewModel set to false, a missing view model may be created from
        // stateFactory. The fragment's arguments go into the activity context alongside the
        // activity.
        return MavericksViewModelProvider.get(
            viewModelClass.java,
            PresetPointState::class.java,
            ActivityViewModelContext(fragment.requireActivity(), fragment._fragmentArgsProvider()),
            key = keyFactory(),
            forExistingViewModel = false,
            initialStateFactory = stateFactory
        )
    }
}
