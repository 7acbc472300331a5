package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.braradex.app.device.domain.NetworkSpeedUseCase
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.utils.LiveNetworkShowConfigure
import com.brirolin.core.media.source.impl.live.LiveResolutions
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Network overlay of the live screens: the phone's download speed (sampled every second while the
 * view model lives), which details the overlay shows, and the per-device live settings kept on the
 * phone (mute, chosen video quality per device or per "deviceId_channel").
 */
class LiveNetworkViewModel @AssistedInject constructor(
    @Assisted initialState: LiveNetworkState,
    @Dispatcher(LatteDispatchers.IO) private val io: CoroutineDispatcher,
    private val networkSpeedUseCase: NetworkSpeedUseCase,
) : LatteViewModel<LiveNetworkState, LiveNetworkActions, LiveNetworkEvents>(initialState) {

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<LiveNetworkViewModel, LiveNetworkState> {
        override fun create(state: LiveNetworkState): LiveNetworkViewModel
    }

    companion object :
        MavericksViewModelFactory<LiveNetworkViewModel, LiveNetworkState> by HiltMavericksViewModelFactory(
            LiveNetworkViewModel::class.java
        ) {
        private const val SP_NAME = "live_network"
        private const val KEY_SHOW_CONFIGURE = "show_configure_"
        private const val KEY_MUTE = "mute_"
        private const val KEY_QUALITY = "quality_"
    }

    private val sp: SPUtils
        get() = SPUtils.getInstance(SP_NAME)

    init {
        networkSpeedUseCase()
            .flowOn(io)
            .onEach { speed -> setState { copy(netSpeed = speed) } }
            .launchIn(viewModelScope)
    }

    override fun handle(action: LiveNetworkActions) {
        when (action) {
            is LiveNetworkActions.QueryConfigureAction -> viewModelScope.launch(io) {
                val configure = getShowConfigure(action.deviceId)
                setState { copy(showConfigure = Success(configure)) }
            }
        }
    }

    /**
     * The overlay settings saved for the device, or the defaults.
     */
    fun getShowConfigure(deviceId: String): LiveNetworkShowConfigure {
        val json = sp.getString(KEY_SHOW_CONFIGURE + deviceId, "")
        if (json.isNullOrEmpty()) return LiveNetworkShowConfigure()
        return try {
            GsonUtils.fromJson(json, LiveNetworkShowConfigure::class.java) ?: LiveNetworkShowConfigure()
        } catch (e: Exception) {
            LiveNetworkShowConfigure()
        }
    }

    fun updateShowConfigure(deviceId: String, configure: LiveNetworkShowConfigure) {
        sp.put(KEY_SHOW_CONFIGURE + deviceId, GsonUtils.toJson(configure))
        setState { copy(showConfigure = Success(configure)) }
    }

    /**
     * Publishes the saved audio state of the device's live stream (muted unless saved otherwise).
     */
    fun getMuteState(deviceId: String) {
        val isMute = sp.getBoolean(KEY_MUTE + deviceId, true)
        setState { copy(liveStatus = Success(LiveNetworkState.LiveStatus(isMute))) }
    }

    fun updateMute(deviceId: String, isMute: Boolean) {
        sp.put(KEY_MUTE + deviceId, isMute)
        setState { copy(liveStatus = Success(LiveNetworkState.LiveStatus(isMute))) }
    }

    /**
     * The video quality last chosen under key (a device id, or "deviceId_channelIndex"), or null.
     */
    fun getCurrentQuality(key: String): LiveResolutions? {
        val json = sp.getString(KEY_QUALITY + key, "")
        if (json.isNullOrEmpty()) return null
        return try {
            GsonUtils.fromJson(json, LiveResolutions::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun updateCurrentQuality(key: String, resolution: LiveResolutions) {
        sp.put(KEY_QUALITY + key, GsonUtils.toJson(resolution))
    }
}
