package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.braradex.app.device.domain.QueryPushSwitchUseCase
import com.braradex.app.device.domain.UpdatePushSwitchUseCase
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.data.result.LatteResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

/**
 * Reads and writes the alarm push settings of a device (master switch, categories, interval,
 * do-not-disturb). After a successful write the settings are read again, so the state always
 * shows what the platform holds.
 */
class NotificationSettingViewModel @AssistedInject constructor(
    @Assisted initialState: NotificationSettingState,
    private val queryPushSwitchUseCase: QueryPushSwitchUseCase,
    private val updatePushSwitchUseCase: UpdatePushSwitchUseCase,
) : LatteViewModel<NotificationSettingState, NotificationSettingAction, NotificationSettingEvent>(initialState) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<NotificationSettingViewModel, NotificationSettingState> {
        override fun create(state: NotificationSettingState): NotificationSettingViewModel
    }

    companion object :
        MavericksViewModelFactory<NotificationSettingViewModel, NotificationSettingState> by HiltMavericksViewModelFactory(
            NotificationSettingViewModel::class.java
        )

    override fun handle(action: NotificationSettingAction) {
        when (action) {
            is NotificationSettingAction.Query -> viewModelScope.launch {
                setState { copy(isLoading = true) }
                query(action.deviceId)
                setState { copy(isLoading = false) }
            }

            is NotificationSettingAction.Update -> viewModelScope.launch {
                setState { copy(isLoading = true) }
                when (val result = updatePushSwitchUseCase(action.deviceId, action.configure)) {
                    is LatteResult.Error -> _viewEvents.post(NotificationSettingEvent.ToastMessageEvent(result.message))
                    else -> _viewEvents.post(NotificationSettingEvent.UpdateSuccessEvent)
                }
                // Read back in both cases: on failure this puts the switches back where they were.
                query(action.deviceId)
                setState { copy(isLoading = false) }
            }
        }
    }

    private suspend fun query(deviceId: String) {
        when (val result = queryPushSwitchUseCase(deviceId)) {
            is LatteResult.Success -> setState { copy(configure = result.data) }
            is LatteResult.Error -> _viewEvents.post(NotificationSettingEvent.ToastMessageEvent(result.message))
            else -> {}
        }
    }
}
