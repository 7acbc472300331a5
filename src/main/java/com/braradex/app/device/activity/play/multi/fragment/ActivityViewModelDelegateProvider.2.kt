package com.braradex.app.device.activity.play.multi.fragment

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksDelegateProvider
import com.airbnb.mvrx.MavericksStateFactory
import com.airbnb.mvrx.MavericksViewModel
import com.braradex.app.device.vm.DevicePlayState
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Lets a fragment declare an activity-scoped view model under a custom key instead of the default
 * class-based key.
 */
class ActivityViewModelDelegateProvider<VM : MavericksViewModel<DevicePlayState>>(
    private val viewModelClass: KClass<VM>,
    private val existingViewModel: Boolean,
    private val viewModelProvider: (MavericksStateFactory<VM, DevicePlayState>) -> VM,
    private val keyFactory: () -> String,
) : MavericksDelegateProvider<Fragment, VM>() {
    /**
     * The key is read lazily through keyFactory, so it may depend on fragment state that exists
     * only once the property is first accessed.
     */
    override fun provideDelegate(thisRef: Fragment, property: KProperty<*>) =
        Mavericks.viewModelDelegateFactory.createLazyViewModel(
            thisRef, property, viewModelClass, { keyFactory() }, DevicePlayState::class,
            existingViewModel, viewModelProvider
        )
}
