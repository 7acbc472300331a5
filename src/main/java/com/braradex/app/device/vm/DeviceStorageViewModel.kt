/*
 * View model for a device's storage screen. Each incoming action is handed to deviceStorageHandle
 * on the IO dispatcher. Once the device proxy arrives, it builds the storage state, format and
 * recording use cases. After startQuerySDStatusLoop is called, a main-looper handler queries the
 * SD card state and recording config every 3 seconds until the model is cleared.
 */
package com.braradex.app.device.vm

import android.os.Handler
import android.os.Looper

import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.domain.DeviceStorageFormatUseCase
import com.braradex.app.device.domain.DeviceStorageStateUseCase
import com.braradex.app.device.domain.RecordingConfigureCurrentUseCase
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.data.database.DaoWrapper

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class DeviceStorageViewModel @AssistedInject constructor(
    @Assisted initialState: DeviceStorageState,
    val daoWrapper: DaoWrapper,
    @Dispatcher(LatteDispatchers.IO) private val io: CoroutineDispatcher
) :
    BaseDeviceViewModel<DeviceStorageState, DeviceStorageActions, DeviceStorageEvents>(
        initialState
    ) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<DeviceStorageViewModel, DeviceStorageState> {
        override fun create(state: DeviceStorageState): DeviceStorageViewModel
    }

    /**
     * Lets Mavericks obtain instances through Hilt, which supplies the assisted initial state via
     * Factory.
     */
    companion object :
        MavericksViewModelFactory<DeviceStorageViewModel, DeviceStorageState> by HiltMavericksViewModelFactory(
            DeviceStorageViewModel::class.java
        )

    /**
     * These lateinit fields throw if read before validateDeviceFacadeProxy has assigned them.
     */
    private lateinit var storageStateUseCase: DeviceStorageStateUseCase
    private lateinit var storageFormatUseCase: DeviceStorageFormatUseCase
    private lateinit var recordingConfigureUseCase: RecordingConfigureCurrentUseCase

    override fun createDaoWrapper(): DaoWrapper = daoWrapper

    override fun validateDeviceFacadeProxy(deviceFacadeProxy: DeviceFacadeProxy) {
        storageStateUseCase = DeviceStorageStateUseCase(deviceFacadeProxy)
        storageFormatUseCase = DeviceStorageFormatUseCase(deviceFacadeProxy)
        recordingConfigureUseCase = RecordingConfigureCurrentUseCase(deviceFacadeProxy)
    }

    override fun handle(action: DeviceStorageActions) {
        // Each action gets its own coroutine on the IO dispatcher, so slow actions may overlap.
        viewModelScope.launch(io) {
            deviceStorageHandle(action, this@DeviceStorageViewModel)
        }
    }

    // 每次收到消息时查询一次状态，并安排下一次查询
    private val loopHandler = Handler(Looper.getMainLooper()) {
        // This queries first, then reschedules, so a tick fires every 3 seconds. Returning true
        // marks the message as handled.
        querySDStatusLoop()
        startQuerySDStatusLoop()
        true
    }

    internal fun updateLoading(loading: Boolean) = setState { copy(loading = loading) }

    internal fun startQuerySDStatusLoop() {
        // Pending ticks are cleared first, so repeated calls keep a single 3-second loop instead
        // of stacking loops.
        loopHandler.removeCallbacksAndMessages(null)
        loopHandler.sendEmptyMessageDelayed(0, 3000)
    }

    private fun querySDStatusLoop() {
        viewModelScope.launch(io) {
            LogUtils.e("====== querySDStatusLoop ======")
            querySDStatus()
        }
    }

    private suspend fun querySDStatus(isLoop: Boolean = false) {
        // When the delegate is null, both queries are skipped and the loop still continues.
        deviceFacadeDelegate?.querySDCardState()
        deviceFacadeDelegate?.queryRecordingConfig()
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the main-looper handler would keep querying after the view model is gone.
        loopHandler.removeCallbacksAndMessages(null)
    }
}
