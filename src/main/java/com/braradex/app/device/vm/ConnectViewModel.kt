/*
 * Runs a device-connection screen along three paths: it polls a binding query with a configuration
 * string, optionally after sending that string over Bluetooth; it retries a direct-binding request
 * every 3 seconds; and it checks, after a 20-second wait, that the device reports the requested
 * WiFi. On reaching a result, a path cancels the shared countdown job and posts an event through
 * _viewEvents. The countdown writes the remaining seconds into state and posts TimeOutEvent at
 * zero, and the polling loop stops once that job is inactive. The Bluetooth connection, device
 * facade and query are kept in fields so onCleared can release them.
 */
package com.braradex.app.device.vm

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.utils.ChooseType
import com.braradex.app.device.vm.ConnectEvents.BindFailedEvent
import com.braradex.app.device.vm.ConnectEvents.BindSuccessEvent
import com.braradex.app.device.vm.ConnectEvents.SwitchWiFiSuccessEvent
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.utils.countdown
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.universal.instructions.WiFiInstruction
import com.brirolin.feature.binding.connect.bt.DeviceBindingConnectionByBluetooth
import com.brirolin.feature.binding.query.DeviceBindingDirectly
import com.brirolin.feature.binding.query.DeviceBindingQuery
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Context is injected while the initial state comes through the assisted Factory; job is
 * initialised during construction, so every method below can use it.
 */
class ConnectViewModel @AssistedInject constructor(
    @Assisted initialState: ConnectState,
    private val context: Context,
) : LatteViewModel<ConnectState, ConnectAction, ConnectEvents>(initialState) {

    /**
     * Null until a Bluetooth action runs; holds the latest connection so onCleared can destroy it.
     */
    private var bluetoothConnect: DeviceBindingConnectionByBluetooth? = null

    /**
     * Set only after the 20-second wait in switchDeviceWifi; onCleared disconnects it if present.
     */
    private var deviceFacade: DeviceFacade? = null

    /**
     * One query instance shared by every bindingConfiguration call and by onCleared, created on
     * first use.
     */
    private val bindQuery: DeviceBindingQuery by lazy { DeviceBindingQuery() }

    /**
     * Results never come back from here; each path reports later through events and the countdown
     * state.
     */
    override fun handle(action: ConnectAction) {
        when (action) {
            is ConnectAction.QueryBindStateAction -> {
                bindingConfiguration(action.bindingConfiguration)
            }
            is ConnectAction.QuerySwitchWifiBindStateAction -> {
                switchDeviceWifi(action.deviceId, action.ssid)
            }
            is ConnectAction.QueryBtBindStateAction -> {
                btChannelTransmission(action.bindingConfiguration, action.address)
            }
        }
    }

    //蓝牙信道传输
    private fun btChannelTransmission(bindingConfiguration: String, address: String) {
        // A new connection per call; the write UUID list is set before sending so it applies to
        // this send.
        val bluetoothConnect = DeviceBindingConnectionByBluetooth(context, address)
        // 设置写入用的特征UUID
        bluetoothConnect.writeCharactersUUIDs = listOf(
            "0000FF01-0000-1000-8000-00805F9B34FB",
            "0000fec8-0000-1000-8000-00805f9b34fb"
        )
        // 先保存下，onCleared时需要销毁
        this.bluetoothConnect = bluetoothConnect

        // 连接后发送配网信息，成功后开始查询绑定状态
        bluetoothConnect.sendAfterConnected(bindingConfiguration) { ret: Ret ->
            LogUtils.i("bluetoothConnect sendAfterConnected:${ret}")
            // A failed send ends this path without cancelling the countdown, so only the timeout
            // closes the flow.
            if (ret.success) {
                LogUtils.i("蓝牙配网信息发送成功！开始轮询配网状态 ...")
                bindingConfiguration(bindingConfiguration)
            }
        }
    }


    /**
     * 开始查询设备绑定状态
     * @param bindingConfiguration 配网信息
     */
    private fun bindingConfiguration(bindingConfiguration:String) {
        LogUtils.d("bindingConfiguration 设备绑定状态查询:$bindingConfiguration")
        // Waits 3 seconds on the main dispatcher, then stops and restarts the shared query so a
        // repeated call begins it afresh.
        viewModelScope.launch(Dispatchers.Main) {
            delay(3000)
            bindQuery.stop()
            bindQuery.start(bindingConfiguration) {
                LogUtils.d("bindingConfiguration 设备绑定状态查询 it:${it}")
                // Only a successful result with non-empty data counts, and that data rather than
                // the configuration becomes the success payload.
                if (it.success && !it.data.isNullOrEmpty()) {
                    job.cancel()
                    _viewEvents.post(BindSuccessEvent(it.data!!))
                } else {
                    LogUtils.e("设备绑定状态查询失败")
                }
            }
        }
    }


    /**
     * 直接绑定设备，每3秒重试一次，直到绑定有结果或倒计时结束
     */
    fun deviceBindingDirectly(deviceId: String, type: ChooseType? = null) {
        viewModelScope.launch {
            // tgRequest suspends until the requireEx callback resumes it with the converted
            // result; any type but LAN, null included, selects MODE_4G.
            var result = tgRequest { continuation ->
                DeviceBindingDirectly.requireEx(deviceId,
                    if (type == ChooseType.LAN) DeviceBindingDirectly.BindingMode.MODE_LAN else DeviceBindingDirectly.BindingMode.MODE_4G
                ) { ret ->
                    continuation.resume(ret.asResult())
                }
            }
            do {
                LogUtils.d("deviceBindingDirectly type:${type} result:${result}")
                // SuccessNone and error codes 51933, 50932 and 51934 are terminal: each cancels
                // the countdown and posts an event. Any other result is ignored, so an error with
                // another code waits 3 seconds and asks again.
                when(result ) {
                    is LatteResult.SuccessNone -> {
                        job.cancel()
                        _viewEvents.post(BindSuccessEvent(deviceId))
                    }
                    is LatteResult.Error -> when(result.code){
                        51933, 50932-> {
                            _viewEvents.post(BindFailedEvent(result.message, result.code))
                            job.cancel()
                        }
                        51934-> {
                            job.cancel()
                            _viewEvents.post(BindFailedEvent(result.message, result.code))
                        }
                        else -> {}
                    }
                    else -> {}
                }
                // Checked before and after the wait so a cancel during the delay prevents another
                // request; with the 150-second countdown this allows roughly 50 attempts at most.
                if (!job.isActive) break
                delay(3000)
                if (!job.isActive) break
                result = tgRequest { continuation ->
                    DeviceBindingDirectly.requireEx(deviceId,
                        if (type == ChooseType.LAN) DeviceBindingDirectly.BindingMode.MODE_LAN else DeviceBindingDirectly.BindingMode.MODE_4G
                    ) { ret ->
                        continuation.resume(ret.asResult())
                    }
                }
            } while (true)
        }
    }


    private fun switchDeviceWifi(deviceId: String, ssid : String) {
        viewModelScope.launch(Dispatchers.Main) {
            // An empty id returns without cancelling the countdown, leaving the timeout to end the
            // flow.
            if (deviceId.isEmpty()) return@launch

            LogUtils.d("switchDeviceWifi deviceId:${deviceId} ssid:${ssid}")
            delay(20000)
            // Every occurrence of AICAM_ is removed, so AICAM_12 becomes 12.
            deviceFacade = DeviceFacade(deviceId.replace("AICAM_", ""))
            deviceFacade?.connect()
            // Statuses other than SUCCESS or FAILED are ignored and the observer keeps waiting.
            deviceFacade?.observeConnectStatus { status ->
                LogUtils.d("deviceFacade observeConnectStatus:${status.status}   errorMessage${status.errorMessage}")
                if (status.status == Status.SUCCESS) {
                    // The current WiFi is read once and the countdown is cancelled whatever the
                    // answer; success needs a successful read and an exact ssid match.
                    WiFiInstruction(deviceFacade!!).current {
                        LogUtils.d("switchDeviceWifi current wifiInfo:${status}")
                        job.cancel()
                        if (it.success && it.data?.ssid == ssid) {
                            _viewEvents.post(SwitchWiFiSuccessEvent(deviceId))
                        } else {
                            _viewEvents.post(BindFailedEvent(it.message ?: "", it.code))
                        }
                    }
                } else if (status.status == Status.FAILED) {
                    job.cancel()
                    _viewEvents.post(BindFailedEvent(status.errorMessage, status.errorCode))
                }
            }
        }
    }

    companion object : MavericksViewModelFactory<ConnectViewModel, ConnectState> {

        /**
         * Creation is delegated to the Hilt factory, which builds the view model through the
         * assisted Factory below.
         */
        private val hiltMavericksViewModelFactory = HiltMavericksViewModelFactory<ConnectViewModel, ConnectState>(ConnectViewModel::class.java)

        /**
         * Countdown length in seconds, multiplied by 1000 for the millisecond total.
         */
        const val COUNT_DOWN_TOTAL = 150

        override fun create(viewModelContext: ViewModelContext, state: ConnectState): ConnectViewModel {
            return hiltMavericksViewModelFactory.create(viewModelContext, state)
        }

        override fun initialState(viewModelContext: ViewModelContext): ConnectState? {
            return hiltMavericksViewModelFactory.initialState(viewModelContext)
        }

    }


    /**
     * Ticks every second; millisUntilFinished 149500 becomes 149 by integer division, and a tick
     * yielding 0 posts TimeOutEvent.
     */
    private val job = countdown(COUNT_DOWN_TOTAL * 1000L, 1000L) { millisUntilFinished ->
        val countdown = (millisUntilFinished / 1000).toInt()
        setState { copy(countdown = countdown) }
        if (countdown == 0) {
            //倒计时结束时Event
            _viewEvents.post(ConnectEvents.TimeOutEvent)
        }
    }

    /**
     * Dagger generates this so the initial state can be passed in while Context is injected.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<ConnectViewModel, ConnectState> {
        override fun create(state : ConnectState): ConnectViewModel
    }

    /**
     * Cancelling job first stops further ticks and ends the polling loop; the nullable resources
     * are released only if their paths ran.
     */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
        bluetoothConnect?.destroy()
        deviceFacade?.disconnect()
        bindQuery.stop()
    }

}
