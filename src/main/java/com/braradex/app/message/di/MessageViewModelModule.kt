package com.braradex.app.message.di

import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.ViewModelKey
import com.braradex.app.message.vm.AlertMessageDetailViewModel
import com.braradex.app.message.vm.AlertMessageListViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Registers the message view models' assisted factories so Mavericks can build them.
 */
@Module
interface MessageViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(AlertMessageListViewModel::class)
    fun alertMessageListViewModelFactory(factory: AlertMessageListViewModel.Factory): AssistedViewModelFactory<*, *>

    @Binds
    @IntoMap
    @ViewModelKey(AlertMessageDetailViewModel::class)
    fun alertMessageDetailViewModelFactory(factory: AlertMessageDetailViewModel.Factory): AssistedViewModelFactory<*, *>
}
