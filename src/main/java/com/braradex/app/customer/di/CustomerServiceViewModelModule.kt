/*
 * Registers the customer service view model's assisted factory in a Dagger map keyed by view model
 * class, where the Mavericks Hilt integration finds it.
 */
package com.braradex.app.customer.di

import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.ViewModelKey
import com.braradex.app.customer.vm.CustomerServiceViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
interface CustomerServiceViewModelModule {
    /**
     * Dagger supplies the Factory instance as the map value; the abstract method needs no body.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CustomerServiceViewModel::class)
    fun customerServiceViewModelFactory(factory: CustomerServiceViewModel.Factory): AssistedViewModelFactory<*, *>

}
