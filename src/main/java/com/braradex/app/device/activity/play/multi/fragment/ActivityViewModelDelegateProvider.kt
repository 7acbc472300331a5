package com.braradex.app.device.activity.play.multi.fragment

import androidx.fragment.app.Fragment

import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksDelegateProvider
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksViewModel
import com.braradex.app.device.vm.DeviceControlState

import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Property delegate provider that lazily creates an activity-scoped view model for a fragment.
 */
private class ActivityViewModelDelegateProvider<VM : MavericksViewModel<DeviceControlState>>(
    private val viewModelClass: KClass<VM>,
    private val existingViewModel: Boolean,
    private val viewModelProvider: (MavericksStateFactory<VM, DeviceControlState>) -> VM,
    private val keyFactory: () -> String,
) : MavericksDelegateProvider<Fragment, VM>() {
    override fun provideDelegate(
        thisRef: Fragment,
        property: KProperty<*>,
    ): Lazy<VM> {
        // Creation waits until first access, when viewModelProvider is called with the state
        // factory.
        return Mavericks.viewModelDelegateFactory.createLazyViewModel(
            thisRef,
            property,
            viewModelClass,
            ForwardingKeyFactory(keyFactory),
            DeviceControlState::class,
            existingViewModel,
            viewModelProvider
        )
    }
}
