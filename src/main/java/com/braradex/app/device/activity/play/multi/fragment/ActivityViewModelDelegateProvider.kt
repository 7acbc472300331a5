package com.braradex.app.device.activity.play.multi.fragment

import androidx.fragment.app.Fragment

import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksDelegateProvider
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksViewModel
import com.braradex.app.device.vm.DeviceControlState
import com.braradex.app.device.vm.DevicePlayState

import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Property delegate provider that lazily creates an activity-scoped view model for a fragment.
 * Lets a fragment declare an activity-scoped view model under a custom key instead of the default
 * class-based key. [stateClass] is the view model's state, e.g. [DeviceControlState] or
 * [DevicePlayState].
 */
@OptIn(InternalMavericksApi::class)
class ActivityViewModelDelegateProvider<F, VM : MavericksViewModel<S>, S : MavericksState>(
    private val viewModelClass: KClass<VM>,
    private val stateClass: KClass<S>,
    private val existingViewModel: Boolean,
    private val viewModelProvider: (MavericksStateFactory<VM, S>) -> VM,
    private val keyFactory: () -> String,
) : MavericksDelegateProvider<F, VM>() where F : Fragment, F : MavericksView {
    override fun provideDelegate(
        thisRef: F,
        property: KProperty<*>,
    ): Lazy<VM> {
        // Creation waits until first access, when viewModelProvider is called with the state
        // factory.
        // The key is read lazily through keyFactory, so it may depend on fragment state that exists
        // only once the property is first accessed.
        return Mavericks.viewModelDelegateFactory.createLazyViewModel(
            thisRef,
            property,
            viewModelClass,
            ForwardingKeyFactory(keyFactory),
            stateClass,
            existingViewModel,
            viewModelProvider
        )
    }
}
