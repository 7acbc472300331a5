package com.braradex.app.message.vm

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.braradex.core.common.platform.LatteViewEvents
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.platform.LatteViewModelAction
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.result.LatteResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Alarm message detail: looks up the message's device in the database.
 */
class AlertMessageDetailViewModel @AssistedInject constructor(
    @Assisted initialState: AlertMessageDetailState,
    val context: Context,
    private val daoWrapper: DaoWrapper
) : LatteViewModel<AlertMessageDetailState, LatteViewModelAction, LatteViewEvents>(initialState) {

    companion object : MavericksViewModelFactory<AlertMessageDetailViewModel, AlertMessageDetailState> by HiltMavericksViewModelFactory(
        AlertMessageDetailViewModel::class.java
    )

    override fun handle(action: LatteViewModelAction) {}

    /**
     * The stored device [deviceId] as Success, again on every change of its row; nothing is
     * emitted while no row exists.
     */
    fun getDevice(deviceId: String): Flow<LatteResult<DeviceEntity>> = flow {
        daoWrapper.deviceDao.getDeviceFlow(deviceId)
            .collect(DeviceNotNullCollector(DeviceSuccessCollector<DeviceEntity?>(this)))
    }

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<AlertMessageDetailViewModel, AlertMessageDetailState> {
        override fun create(initialState: AlertMessageDetailState): AlertMessageDetailViewModel
    }
}
