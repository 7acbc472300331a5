/*
 * Loads the customer-service WeChat contact and publishes it into CustomerServiceState.
 * queryCustomerWechat calls the repository on the injected IO dispatcher with the stored custom
 * token. Only a successful result changes state, wrapping the data in Success. Hilt builds
 * instances: the companion delegates to HiltMavericksViewModelFactory, which uses the nested
 * assisted Factory to pass in the initial state.
 */
package com.braradex.app.customer.vm

import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.platform.LatteViewEvents
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.platform.LatteViewModelAction
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.data.result.LatteResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * description 在线客服ViewModel
 **/
class CustomerServiceViewModel @AssistedInject constructor(
    @Assisted initialState: CustomerServiceState,
    private val customAccountRepository: AccountRepository,
    @Dispatcher(LatteDispatchers.IO) private val IO: CoroutineDispatcher
) : LatteViewModel<CustomerServiceState, LatteViewModelAction, LatteViewEvents>(initialState) {
    /**
     * Lets Mavericks viewModel() delegates create this class through Hilt instead of a plain
     * constructor.
     */
    companion object : MavericksViewModelFactory<CustomerServiceViewModel, CustomerServiceState> by HiltMavericksViewModelFactory(
        CustomerServiceViewModel::class.java
    )

    /**
     * No actions are handled; callers invoke queryCustomerWechat directly.
     */
    override fun handle(action: LatteViewModelAction) {}

    fun queryCustomerWechat() {
        // Each call launches its own request, and whichever succeeds last sets the state.
        viewModelScope.launch(IO) {
            when (val result =
                customAccountRepository.queryCustomerWechat(AccountPreference.getCustomToken())) {
                is LatteResult.Success -> {
                    // Only this branch sets state, so customerInfo stays at its previous value
                    // after an error or any other result.
                    setState { copy(customerInfo = Success(result.data)) }
                    LogUtils.e("queryCustomerWechat", "url:${result.data.wechatURL}")
                    LogUtils.e("queryCustomerWechat", "wechatId:${result.data.wechatID}")
                }
                is LatteResult.Error -> {}
                else -> {}
            }
        }
    }

    /**
     * Hilt implements this factory to supply initialState alongside the injected repository and
     * dispatcher.
     */
    @AssistedFactory
    interface Factory :
        AssistedViewModelFactory<CustomerServiceViewModel, CustomerServiceState> {
        override fun create(initialState: CustomerServiceState): CustomerServiceViewModel
    }

}
