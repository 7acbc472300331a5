/*
 * Drives a device's alarm-sound settings. It reads the device's supported audio format, builds the
 * selectable voice list from built-in entries plus a per-device local cache, and uploads the
 * chosen tone: the device default, a recorded custom voice, or speech synthesized from the item's
 * label. Actions enter through handle and run on the IO dispatcher; two are served here and the
 * rest go to AlarmInsViewModelHandle, which changes state through updateState. updateAlarmTone
 * reads audioFormat from state, so it does nothing until queryAudioFormat has stored a format.
 */
package com.braradex.app.device.vm

import android.content.Context
import android.util.Log
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.domain.AlarmInsCurrentUseCase
import com.braradex.app.device.domain.AlarmInsUpdateUseCase
import com.braradex.app.device.helper.OnSpeechResultListener
import com.braradex.app.device.helper.SpeechSynthesizerHelper
import com.braradex.app.device.helper.TtsParameter
import com.braradex.app.device.helper.VoiceName
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.app.device.manager.createAlarmInstruction
import com.braradex.app.device.utils.RecorderConfigHelper
import com.braradex.app.device.utils.convertAudioCodec
import com.braradex.app.device.utils.convertFileFormat
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess
import com.braradex.core.data.utils.asResult
import com.braradex.core.ui.view.scheduletimeruler.getSimpleDateFormat5
import com.brirolin.core.universal.instructions.AlarmInstruction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.Date
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Mavericks supplies the initial state through the assisted Factory; the other constructor
 * arguments come from Hilt.
 */
class AlarmInsViewModel @AssistedInject constructor(
    @Assisted initialState: AlarmInsState,
    val daoWrapper: DaoWrapper,
    internal val context: Context,
    @Dispatcher(LatteDispatchers.IO) private val io : CoroutineDispatcher
) : BaseDeviceViewModel<AlarmInsState, AlarmInsActions, AlarmInsEvents>(initialState) {

    private lateinit var alarmInsCurrentUseCase: AlarmInsCurrentUseCase
    private lateinit var alarmInsUpdateUseCase: AlarmInsUpdateUseCase


    /**
     * Created on first use: queryAudioFormat sets its codecs and updateTts starts synthesis with
     * it.
     */
    val speechSynthesizerHelper by lazy {
        SpeechSynthesizerHelper.with(context)
    }

    /**
     * Builds both use cases against whichever proxy the base class passes in, replacing any
     * earlier ones.
     */
    override fun validateDeviceFacadeProxy(deviceFacadeProxy: DeviceFacadeProxy) {
        alarmInsCurrentUseCase = AlarmInsCurrentUseCase(deviceFacadeProxy)
        alarmInsUpdateUseCase = AlarmInsUpdateUseCase(deviceFacadeProxy)
    }

    override fun createDaoWrapper(): DaoWrapper {
        return daoWrapper
    }

    /**
     * Recomputed on every read, so each read gives a timestamped name of the form
     * <filesDir>/voice/wav-<formatted now>.wav.
     */
    val mavPath: String
        get() {
            val mavFileName = "wav-" + getSimpleDateFormat5().format(Date())
            val filePath = context.filesDir.toString() + "/voice/" + mavFileName + ".wav"
            Log.d("dev_log", "filePath: $filePath")
            return filePath
        }

    /**
     * Each action gets its own coroutine on io, so two quickly sent actions can run at the same
     * time.
     */
    override fun handle(action: AlarmInsActions) {
        viewModelScope.launch(io) {
            when (action) {
                is AlarmInsActions.QueryAudioFormatAction -> queryAudioFormat()
                is AlarmInsActions.QueryVoiceItem -> queryVoiceItem()
                else -> AlarmInsViewModelHandle(action, this@AlarmInsViewModel).invoke(this)
            }
        }
    }

    /**
     * Lets AlarmInsViewModelHandle, which works outside this class, apply reducers to the state.
     */
    internal fun updateState(reducer: AlarmInsState.() -> AlarmInsState) = setState(reducer)

    internal suspend fun queryAudioFormat() {
        setState(resetAudioFormatState())
        // The block gets the continuation as it; the device callback resumes it with the response
        // turned into a LatteResult.
        val result: LatteResult<AlarmInstruction.SupportedAudioFormat> = tgRequest {
            deviceFacadeDelegate?.deviceFacade?.let { deviceFacade ->
                val alarmInstruction = deviceFacade.createAlarmInstruction()
                alarmInstruction?.supportedAudioFormat { resp ->
                    if (it.isCancelled) {
                        return@supportedAudioFormat
                    }
                    it.resume(resp.asResult())
                }
            }
        }
        // A successful format is pushed to the synthesizer codecs, the recorder config and the
        // delegate's current tone id before state changes; a missing tone id is stored as -1.
        if (result is LatteResult.Success) {
            LogUtils.e("queryAudioFormat", GsonUtils.toJson(result.data))
            speechSynthesizerHelper.audioCodecs = result.data.convertAudioCodec()
            RecorderConfigHelper.getInstance().convertAudioRecordConfig(result.data)
            deviceFacadeDelegate?.updateAlarmTone(result.data.currentAlarmToneId ?: -1)
            setState(audioFormatLoadedState(result.data))
        } else if (result is LatteResult.Error) {
            setState(audioFormatErrorState())
        }
    }

    /**
     * Rebuilds the whole list on every call and is not suspending, so it runs on whatever thread
     * calls it (io when reached through handle or deleteVoiceITem).
     */
    internal fun queryVoiceItem() {
        setState(resetVoiceItemsState())
        val voiceData = mutableListOf<VoiceItem>()


        // 添加默认的声音列表
        context.resources.getStringArray(R.array.default_voice).forEachIndexed { index, s ->
            voiceData.add(VoiceItem(
                type = if (index == 0) "default" else "embedded",
                id = index,
                label = s,
                voiceName = when (index) {
                    // Index 0 is the default entry with no voice name; for a three-entry array the
                    // ids are 0, 1 and 2, with 1 female and 2 male.
                    0 -> null
                    1 -> VoiceName.FEMALE_XIAO_YAN.value
                    else -> VoiceName.MALE_XIAO_YU.value
                }
            ))
        }

        // 查询本地缓存
        deviceFacadeDelegate?.deviceId?.let {deviceId ->
            VoiceLocalCache.getSaveData(deviceId).forEach { voiceItem ->
                voiceData.add(voiceItem)
            }
        }

        // Cached items follow the built-in ones in the order the cache returns them.
        setState(voiceItemsState(voiceData))
    }

    /**
     * Emits true after saving and false when the delegate or its device id is missing; the voice
     * list in state is not refreshed here.
     */
    fun saveVoiceItem(item: VoiceItem): Flow<Boolean> = flow {
        deviceFacadeDelegate?.deviceId?.let {
            VoiceLocalCache.saveData(it, item)
            emit(true)
        } ?: kotlin.run { emit(false) }
    }.flowOn(io)

    /**
     * 删除本地保存声音
     */
    fun deleteVoiceITem(deviceId: String, item: VoiceItem) {
        // Deletes first and then rebuilds the list, so state shows the item gone.
        viewModelScope.launch(io) {
            VoiceLocalCache.deleteData(deviceId, item)
            queryVoiceItem()
        }
    }

    /**
     * 获取本地声音数据
     */
    fun getLocalVoiceItem(deviceId: String): Flow<List<VoiceItem>> =
        flow { emit(VoiceLocalCache.getSaveData(deviceId)) }.flowOn(io)

    /**
     * 更新响铃声音
     */
    fun updateAlarmTone(item: VoiceItem) {
        viewModelScope.launch(io) {
            LogUtils.e("updateAlarmTone deviceFacadeDelegate is null? ${deviceFacadeDelegate == null}")
            deviceFacadeDelegate ?: return@launch
            // awaitState reads the current state; with no stored audio format nothing is sent and
            // no start state is set.
            val format = awaitState().audioFormat
            LogUtils.e("updateAlarmTone format is null? ${format == null}")
            format ?: return@launch
            val fileFormat = format.convertFileFormat()
            val audioCodec = format.convertAudioCodec()
            setState(updateAlarmToneStartState())
            // Any nonzero id is a non-default voice: type "custom_p" uploads stored voice data,
            // and every other type, including the built-in "embedded" entries, is synthesized from
            // its label.
            if (item.id != 0) {
                if (item.type == "custom_p") {
                    updateVoice(item, format)
                } else {
                    updateTts(item, format)
                }
                return@launch
            }
            // The default tone needs only one request; on success the delegate's tone id becomes
            // 0.
            tgRequest(updateAlarmToneRequest(fileFormat, audioCodec)).isSuccess.takeIf {
                it
            }?.let {
                deviceFacadeDelegate?.updateAlarmTone(0)
                setState(updateAlarmToneDoneState(format))
            } ?: run {
                setState(updateAlarmToneFailedState())
            }
        }
    }

    /**
     * 更新声音
     */
    private suspend fun updateVoice(voiceItem: VoiceItem, format: AlarmInstruction.SupportedAudioFormat) {
        // Two steps: fetch the voice data, then send it with the format; each failure sets its own
        // state and stops before the delegate's tone id changes.
        val result = tgRequest { updateVoiceDataResult(it, voiceItem) }
        if (result !is LatteResult.Success) {
            setState(updateVoiceFailedState())
            return
        }
        val updateResult = tgRequest { updateVoiceResult(it, voiceItem, format, result) }.isSuccess
        if (!updateResult) {
            setState(updateVoiceSaveFailedState())
            return
        }
        deviceFacadeDelegate?.updateAlarmTone(voiceItem.id)
        setState(updateVoiceDoneState(format, voiceItem))
    }

    /**
     * 更新TTS
     */
    private suspend fun updateTts(voiceItem: VoiceItem, format: AlarmInstruction.SupportedAudioFormat) {
        // A voice name that matches no VoiceName value, including null, falls back to the female
        // voice.
        val voiceName = VoiceName.values().firstOrNull { it.value == voiceItem.voiceName } ?: VoiceName.FEMALE_XIAO_YAN
        val ttsParameter = TtsParameter.Builder().setVoiceName(voiceName).build()
        val result: LatteResult<ByteArray> = tgRequest {
            val isSuccess = speechSynthesizerHelper.start(voiceItem.label, ttsParameter, object : OnSpeechResultListener {
                override fun onFinish(data: ByteArray?) {
                    // Three paths can try to resume the same continuation (finish, error, not
                    // started); the isActive checks make sure only the first one does. A null data
                    // buffer counts as an error with code -99.
                    if (it.isActive) it.resume(if (data != null) LatteResult.Success(data) else LatteResult.Error(-99, "tts error"))
                }

                override fun onError(e: Exception) {
                    if (it.isActive) it.resume(LatteResult.Error(-99, e.message ?: "tts error"))
                }
            })
            // Synthesis could not be started, so no listener callback will resume the request
            if (!isSuccess && it.isActive) {
                it.resume(LatteResult.Error(-99, "tts error"))
            }
        }
        if (result !is LatteResult.Success) {
            setState(updateTtsFailedState())
            return
        }
        // Same two-step pattern as updateVoice, with the synthesized bytes as the payload.
        val updateResult = tgRequest { updateTtsResult(it, voiceItem, format, result) }.isSuccess
        if (!updateResult) {
            setState(updateTtsSaveFailedState())
            return
        }
        deviceFacadeDelegate?.updateAlarmTone(voiceItem.id)
        setState(updateTtsDoneState(format, voiceItem))
    }


    fun playBuzzer() {
        // Runs on the scope's default dispatcher, not io, and ignores the result, so a failed
        // buzzer request does not change state.
        viewModelScope.launch {
            deviceFacadeDelegate?.deviceFacade?.let { deviceFacade ->
                tgRequest { playBuzzerRequest(it, deviceFacade) }
            }
        }
    }

    /**
     * Lets Mavericks create this view model through Hilt, using the assisted Factory below.
     */
    companion object : MavericksViewModelFactory<AlarmInsViewModel, AlarmInsState>
        by HiltMavericksViewModelFactory(AlarmInsViewModel::class.java)

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<AlarmInsViewModel, AlarmInsState> {
        override fun create(state: AlarmInsState): AlarmInsViewModel
    }
}
