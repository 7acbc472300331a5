package com.braradex.app.account.di

import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.ViewModelKey
import com.braradex.app.account.vm.LoginViewModel
import com.braradex.app.account.vm.PasswordViewModel
import com.braradex.app.account.vm.SendCodeViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Puts the assisted factories of the account view models into the Mavericks map keyed by view
 * model class.
 */
@Module
interface AccountViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(SendCodeViewModel::class)
    fun sendCodeViewModelFactory(factory: SendCodeViewModel.Factory): AssistedViewModelFactory<*, *>

    @Binds
    @IntoMap
    @ViewModelKey(PasswordViewModel::class)
    fun passwordViewModelFactory(factory: PasswordViewModel.Factory): AssistedViewModelFactory<*, *>

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    fun loginViewModelFactory(factory: LoginViewModel.Factory): AssistedViewModelFactory<*, *>
}
