/*
 * Lets a fragment that is also a MavericksView declare a view model property by delegation. Kotlin
 * calls provideDelegate for the delegated property, and it returns a Lazy built by Mavericks'
 * shared delegate factory. The class, key function, PresetPointState class and existingViewModel
 * flag are passed through unchanged. viewModelProvider, whose type
 * YunFragmentActivityViewModelFactory matches, is the function that builds the view model.
 */
package com.braradex.app.device.activity.play.fragment

import androidx.fragment.app.Fragment

import com.airbnb.mvrx.InternalMavericksApi
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksDelegateProvider
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.MavericksViewModel
import com.braradex.app.device.vm.PresetPointState

import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Supplies the lazy view model delegate for a fragment property backed by [PresetPointState].
 */
@OptIn(InternalMavericksApi::class)
class YunFragmentViewModelDelegateProvider<T, VM : MavericksViewModel<PresetPointState>>(
    private val viewModelClass: KClass<VM>,
    private val existingViewModel: Boolean,
    private val viewModelProvider: (stateFactory: MavericksStateFactory<VM, PresetPointState>) -> VM,
    private val keyFactory: () -> String,
) : MavericksDelegateProvider<T, VM>() where T : Fragment, T : MavericksView {
    /**
     * This method creates no view model itself; it only builds and returns the Lazy that the
     * property reads through.
     */
    override fun provideDelegate(
        thisRef: T,
        property: KProperty<*>
    ): Lazy<VM> = Mavericks.viewModelDelegateFactory.createLazyViewModel(
        thisRef,
        property,
        viewModelClass,
        keyFactory,
        PresetPointState::class,
        existingViewModel,
        viewModelProvider
    )
}
