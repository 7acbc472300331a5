/*
 * Keeps a local user record for the stored account name and refreshes it from the account
 * repository. queryUseInfo fetches user info with the stored custom token on the IO dispatcher and
 * saves it through UserDao. getUserState observes the DAO under that same account name, so a save
 * there reaches its subscribers. The companion and Factory let Hilt build the view model with its
 * initial state.
 */
package com.braradex.app.mine

import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.platform.LatteViewEvents
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.platform.LatteViewModelAction
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.database.dao.UserDao
import com.braradex.core.data.database.model.UserEntity
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.data.result.LatteResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MineViewModel @AssistedInject constructor(
    @Assisted initialSate: MineState,
    val deviceManager: DeviceGlobalManager,
    private val customAccountRepository: AccountRepository,
    @Dispatcher(LatteDispatchers.IO) private val IO: CoroutineDispatcher,
    private val userDao: UserDao,
) : LatteViewModel<MineState, LatteViewModelAction, LatteViewEvents>(initialSate) {

    /**
     * Each call builds a new StateFlow. It starts as LatteResult.Loading and keeps the upstream
     * running for five seconds after the last subscriber leaves, so resubscribing within that
     * window reuses it.
     */
    fun getUserState(): StateFlow<LatteResult<UserEntity>> {

        val userFilterNotFlow = UserFilterNotFlow(
            userDao.getUserFlow(AccountPreference.getAccountName())
        )
        return UserResultFlow<UserEntity>(flow = userFilterNotFlow).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = LatteResult.Loading
        )
    }

    fun queryUseInfo() {
        viewModelScope.launch(IO) {
            setState { copy() }
            val customToken = AccountPreference.getCustomToken()
            val result = customAccountRepository.queryUserInfo(customToken)
            // Non-success results are dropped without retry, so the stored user stays as it was.
            if (result is LatteResult.Success) {

                val userEntity =
                    UserEntity(
                        result.data.userId,
                        AccountPreference.getAccountName(),
                        result.data.nickName
                    )
                userDao.insertUser(userEntity)
            }
        }
    }

    override fun handle(action: LatteViewModelAction) {
    }


    /**
     * Mavericks uses this companion for creation and initial state, and both go to the Hilt
     * delegate.
     */
    companion object : MavericksViewModelFactory<MineViewModel, MineState> {
        private val delegate =
            HiltMavericksViewModelFactory<MineViewModel, MineState>(MineViewModel::class.java)

        override fun create(
            viewModelContext: ViewModelContext, state: MineState
        ): MineViewModel {
            return delegate.create(viewModelContext, state)
        }

        override fun initialState(viewModelContext: ViewModelContext): MineState? {
            return delegate.initialState(viewModelContext)
        }
    }

    /**
     * Only the initial state is passed in, and the other constructor arguments come from
     * injection.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<MineViewModel, MineState> {
        override fun create(initialState: MineState): MineViewModel
    }
}
