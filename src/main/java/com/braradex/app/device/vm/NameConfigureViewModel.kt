/*
 * Handles the device rename page. A SetNameAction with a non-blank SSID is saved as a local AP
 * device in the database; any other SetNameAction is sent as a remote rename through DeviceRename.
 * Both paths report back only through view events: a success event or a toast with a failure
 * message. UpdateBtnEnable only updates setBtnEnable in the state. Hilt builds the view model
 * through the companion and Factory, passing in the initial state.
 */
package com.braradex.app.device.vm

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.database.dao.DeviceDao
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.database.model.DeviceType
import com.brirolin.core.device.manage.DeviceRename
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The injected IO dispatcher runs the database insert off the caller's thread.
 */
class NameConfigureViewModel @AssistedInject constructor(
    @Assisted initialState: NameConfigureState,
    internal val dao: DeviceDao,
    private val context: Context,
    @Dispatcher(latterDispatchers = LatteDispatchers.IO)
    private val io: CoroutineDispatcher
) : LatteViewModel<NameConfigureState, NameConfigureAction, NameConfigureEvent>(initialState) {

    /**
     * Mavericks asks this companion for the view model, and it hands creation to Hilt through
     * Factory.
     */
    companion object : MavericksViewModelFactory<NameConfigureViewModel, NameConfigureState> by HiltMavericksViewModelFactory(NameConfigureViewModel::class.java)

    @AssistedFactory
    fun interface Factory : AssistedViewModelFactory<NameConfigureViewModel, NameConfigureState> {
        override fun create(state: NameConfigureState): NameConfigureViewModel
    }

    /**
     * Each branch returns Unit, so the when expression is the return value of handle.
     */
    override fun handle(action: NameConfigureAction) = when (action) {
        is NameConfigureAction.SetNameAction -> setDeviceName(action)
        is NameConfigureAction.UpdateBtnEnable -> setState { copy(setBtnEnable = action.isEnabled) }
    }

    /**
     * 设置设备名称(api)
     */
    private fun setDeviceName(action: NameConfigureAction.SetNameAction) {
        //本地设备保存数据库
        if (action.ssid != null && action.ssid.trim().isNotEmpty()) {
            // An SSID made only of spaces fails the trim check and goes on to the remote rename
            // instead.
            insertLocalApDevice(action)
            // Returning here keeps a local AP device from also being renamed remotely.
            return
        }
        // Loading is shown before the request and cleared in the callback, whether the call
        // succeeded or failed.
        setState { copy(loading = true) }
        DeviceRename.require(action.deviceId, action.name) { ret ->
            setState { copy(loading = false) }
            // ret.success decides the event: true posts SetSuccessEvent, false posts a toast with
            // the set_failed text.
            _viewEvents.post(
                if (ret.success) NameConfigureEvent.SetSuccessEvent
                else NameConfigureEvent.ToastMessageEvent(context.getString(R.string.set_failed))
            )
        }
    }

    private fun insertLocalApDevice(action: NameConfigureAction.SetNameAction) {
        // flowOn(io) runs only the builder block on the IO dispatcher, while onEach runs in
        // viewModelScope, where launchIn collects.
        flow {
            // The entity key is the SSID, which setDeviceName has already checked is non-blank,
            // and the SSID is also stored in extra.
            val device = DeviceEntity(
                action.ssid ?: action.deviceId,
                AccountPreference.getAccountName(),
                true,
                action.name,
                null,
                null,
                true,
                true,
                "ap_connect",
                null,
                extra = action.ssid,
                type = DeviceType.LOCAL_AP.value
            )
            // The DAO result for the one-item list is emitted and then checked by onEach below.
            emit(dao.insertDeviceList(listOf(device)))
        }.flowOn(io).onEach { result ->
            LogUtils.e("insertLocalApDevice result = $result")
            // A non-empty insert result counts as success, and an empty one posts the save-failed
            // toast.
            if (result.isNotEmpty()) {
                _viewEvents.post(NameConfigureEvent.SetSuccessEvent)
            } else {
                _viewEvents.post(
                    NameConfigureEvent.ToastMessageEvent(
                        context.getString(R.string.alert_sound_custom_save_failed)
                    )
                )
            }
        }.launchIn(viewModelScope)
    }
}
