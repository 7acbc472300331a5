package com.braradex.app.mine

import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Registers [MineViewModel]'s assisted factory so Mavericks can build it.
 */
@Module
interface MineViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(MineViewModel::class)
    fun mineViewModelFactory(factory: MineViewModel.Factory): AssistedViewModelFactory<*, *>
}
