/*
 * Lets the user choose, preview, record and delete alarm sounds for the single device named by
 * deviceId. In initView, a DeviceFacadeDelegate connects to the device, and its first successful
 * connection status loads data, throttled by a timestamp shared across instances. View-model state
 * drives the loading indicator and the sound list, and adapter.selectedId holds the chosen sound,
 * set both from stored device attributes and from taps. Holding the record button drives the
 * RecorderConfigHelper singleton, whose callbacks show elapsed time and hand back the file, which
 * is saved as a new custom item before the list is queried again. Permission prompts for
 * microphone and storage gate these steps.
 */
package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.mvrx.viewModel
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityAlarmInsBinding
import com.braradex.app.device.event.VoiceItemAddEvent
import com.braradex.app.device.helper.TtsParameter
import com.braradex.app.device.helper.VoiceName
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.utils.RecorderConfigHelper
import com.braradex.app.device.vm.AlarmInsActions
import com.braradex.app.device.vm.AlarmInsState
import com.braradex.app.device.vm.AlarmInsViewModel
import com.braradex.app.device.vm.VoiceItem
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.common.ktx.showSuccessToast
import com.braradex.core.common.utils.showLiveAudioPermission
import com.braradex.core.common.utils.showStoragePermissionBySound
import com.braradex.core.data.result.LatteResult
import com.braradex.core.recorder.PlayRecorderHelper
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.core.device.facade.Status
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.round
import com.braradex.core.common.R as CommonR

class AlarmInsActivity : BaseBindingActivity<ActivityAlarmInsBinding>(),
    RecorderConfigHelper.OnRecordListener {

    /**
     * Guards start and stop, so repeated down or up events start or stop the shared recorder only
     * once; onFinish also clears it.
     */
    private var isRecording: Boolean = false

    /**
     * Set only in onFinish when the recorder returns an existing file, and then used as the new
     * item's path.
     */
    private var recordFilePath: String? = null

    /**
     * Must be assigned before initView runs, because initView closes the screen while this is
     * still empty.
     */
    @JvmField
    var deviceId = ""

    private val vm: AlarmInsViewModel by viewModel()

    private val adapter = VoiceItemAdapter()

    /**
     * Lets only the first SUCCESS status of this instance trigger a query, even if the connection
     * status is reported several times.
     */
    private val isLoaded = AtomicBoolean(false)

    companion object {
        // Shared by every instance in the process, so the 20-second throttle also applies when the
        // screen is closed and reopened; it is also refreshed whenever state carries an audio
        // format.
        internal var lastLoadTimes: Long = 0
    }

    init {
        bindEventBus(this@AlarmInsActivity)
    }

    override fun getBinding(inflater: LayoutInflater): ActivityAlarmInsBinding =
        ActivityAlarmInsBinding.inflate(inflater)

    override fun initView() {
        super.initView()
        // Returning here skips registering the recorder listener and creating the delegate, so
        // onDestroy finds no listener of this instance to clear.
        if (deviceId.isEmpty()) {
            finish()
            return
        }
        // The helper is a singleton holding one listener; a newer screen replaces this one, which
        // is why onDestroy clears it only while it is still this instance.
        RecorderConfigHelper.instance.onRecordListener = this

        vm.deviceFacadeDelegate = DeviceFacadeDelegate(
            context = applicationContext,
            deviceId = deviceId,
            daoWrapper = vm.daoWrapper
        ).apply {
            observeConnectStatus = {
                when (it.status) {
                    Status.SUCCESS -> {
                        // 如果是第一次加载 且 间隔大于20s，则查询
                        if (isLoaded.compareAndSet(false, true)) {
                            LogUtils.e("上次加载时间: $lastLoadTimes")
                            val currentTimeMillis = System.currentTimeMillis()
                            // lastLoadTimes starts at 0, so the first connection in the process
                            // always runs the full QueryAction; if the screen reopens 12 s later,
                            // 12000 is not greater than 20000, and only the audio format is
                            // queried.
                            if ((currentTimeMillis - lastLoadTimes) > TimeUnit.SECONDS.toMillis(20)) {
                                lastLoadTimes = currentTimeMillis
                                vm.handle(AlarmInsActions.QueryAction)
                            } else {
                                vm.handle(AlarmInsActions.QueryAudioFormatAction)
                                LogUtils.e("20秒内不加载...")
                            }
                        }
                    }

                    else -> {}
                }
                true
            }
            // The connection starts from the delegate's init-observe callback, after
            // observeConnectStatus above has been assigned.
            onInitObserve = {
                connect()
            }
        }

        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })

        // Each state emission updates the loading indicator; a non-null audioFormat restarts the
        // 20 s window even when only QueryAudioFormatAction ran.
        vm.onEach {
            toggleLoading(it.loading)
            it.audioFormat?.let {
                lastLoadTimes = System.currentTimeMillis()
            }
        }
        vm.viewEvents.stream().onEach {
        }

        // User toggles send UpdateAction; the database sync below uses setCheckedNoEvent so that
        // restoring the stored value does not send it back.
        binding.switchLight.setOnCheckedChangeListener { _, isChecked ->
            vm.handle(AlarmInsActions.UpdateAction(isChecked))
        }
        observeOnEach(vm.getDeviceAndAttr(deviceId)) {
            if (it is LatteResult.Success) {
                // is_alarm_sound is applied only when it really is a Boolean, and it shows or
                // hides the bottom layout, the sound title and the sound list together.
                it.data.attrValue?.data?.get("is_alarm_sound")?.let { isAlarmSound ->
                    (isAlarmSound as? Boolean)?.run {
                        binding.switchLight.setCheckedNoEvent(this)
                        binding.bottomLayout.isVisible = this
                        binding.settingSoundTitle.isVisible = this
                        binding.llSound.isVisible = this
                    }
                }
                it.data.attrValue?.data?.get("alarm_sound_id")?.let { alarmSoundId ->
                    (alarmSoundId as? Number)?.run {
                        val currentAlarmToneId = toInt()
                        LogUtils.e("db currentAlarmToneId = $currentAlarmToneId")
                        adapter.selectedId = currentAlarmToneId
                    }
                }
            }
        }
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
    }

    override fun initClicks() {
        super.initClicks()

        // Returning true consumes every touch event, so the button receives the matching release
        // for each press and handleRecordTouch sees both.
        binding.btnNext.setOnTouchListener { _, event ->
            handleRecordTouch(event)
            true
        }

        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                LogUtils.e("点击了item [${it.id}] selectId = [${adapter.selectedId}]")
                // Tapping the already selected item does nothing; otherwise the selection changes
                // locally first and is then sent through updateAlarmTone.
                if (adapter.selectedId != it.id) {
                    adapter.selectedId = it.id
                    vm.updateAlarmTone(it)
                }
            }
        }
        adapter.addOnItemChildClickListener(android.R.id.icon) { _, _, position ->
            adapter.getItem(position)?.let {
                // 选中则播放蜂鸣器
                if (it.id == adapter.selectedId) {
                    // The buzzer plays only for the selected item; the preview below runs for any
                    // item.
                    vm.playBuzzer()
                }

                val sequence = it.type
                // custom_p items play their recorded file, custom_s and embedded items are spoken
                // through TTS, and any other type plays nothing beyond the buzzer.
                when (sequence) {
                    "custom_p" -> {
                        playVoice(it)
                    }

                    "custom_s", "embedded" -> {
                        startSpeaking(it)
                    }
                }

            }
        }

        adapter.addOnItemChildClickListener(R.id.btn_delete) { _, _, position ->
            adapter.getItem(position)?.let {
                deleteVoice(it)
            }
        }
    }

    private fun handleRecordTouch(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // If permission is not yet granted, the request only obtains it. Recording starts
                // with the next press, so a release is always there to stop it.
                checkAudioPermission(requestCall = false) {
                    // While pressed the button shows the normal shape; the release branch restores
                    // the selector.
                    binding.btnNext.setBackgroundResource(CommonR.drawable.shape_custom_button_normal)
                    startRecorder()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                binding.btnNext.setBackgroundResource(CommonR.drawable.shape_custom_button_selector)
                // stopRecorder is a no-op when nothing is recording, for example on the release
                // that follows a permission prompt.
                stopRecorder()
            }
        }
    }

    private fun deleteVoice(voiceItem: VoiceItem) {
        // Only types starting with custom can be deleted; embedded items are ignored without a
        // message.
        if (!voiceItem.type.startsWith("custom")) return

        // 选中的时候需要提示
        if (voiceItem.id == adapter.selectedId) {
            // For the selected item only a notice is shown, both its actions are empty, and
            // nothing is deleted.
            getXPopup().asConfirm(
                getString(R.string.delete_use_voice_tip_title),
                getString(R.string.delete_use_voice_tip_message),
                getString(R.string.action_cancel),
                getString(R.string.confirm),
                {
                },
                {
                },
                true
            ).show()
            return
        }

        // Colours the confirm text with the warning colour once the dialog is created.
        getXPopup().setPopupCallback(object : SimpleCallback() {
            override fun onCreated(popupView: BasePopupView?) {
                super.onCreated(popupView)
                ((popupView as? ConfirmPopupView)?.confirmTextView)
                    ?.setTextColor(getColorCompat(CommonR.color.global_warning))
            }
        }).asConfirm(
            getString(R.string.delete_voice_tip),
            "",
            getString(R.string.action_cancel),
            getString(R.string.action_delete),
            {
                // Deletes the item, then asks for the list again so the adapter and the five-item
                // limit refresh.
                vm.deleteVoiceITem(deviceId, voiceItem)
                vm.handle(AlarmInsActions.QueryVoiceItem)
            },
            {

            },
            false
        ).show()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume; if the user refuses the explanatory prompt,
        // checkStoragePermission closes the screen, and a grant runs the empty action.
        checkStoragePermission {

        }
    }

    private fun playVoice(voiceItem: VoiceItem) {
        // Items without a path play nothing.
        voiceItem.path?.let {
            PlayRecorderHelper.instance.play(it)
        }
    }

    private fun startSpeaking(voiceItem: VoiceItem) {
        val parameter = TtsParameter.Builder()
            .setVoiceName(
                if (voiceItem.id == 1) {
                    VoiceName.FEMALE_XIAO_YAN
                } else {
                    VoiceName.MALE_XIAO_YU
                }
            )
            .build()
        vm.speechSynthesizerHelper.startSpeaking(voiceItem.label, parameter)
    }

    override fun initData() {
        super.initData()
        // Requests the sound list, and the voiceItemList observer below fills the adapter with it.
        vm.handle(AlarmInsActions.QueryVoiceItem)
    }

    override fun initObserve() {
        super.initObserve()
        vm.onAsync(AlarmInsState::voiceItemList) {
            adapter.submitList(it)
            // 自定义的tone 达到5个时不能添加
            binding.btnNext.isEnabled = it.count { item -> item.isCustom } < 5
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RecorderConfigHelper.instance.onRecordListener == this) {
            RecorderConfigHelper.instance.onRecordListener = null
        }
    }

    private fun checkStoragePermission(action: () -> Unit) {
        // If storage is already granted the action runs at once; otherwise an explanatory prompt
        // comes first.
        if (XXPermissions.isGranted(this@AlarmInsActivity, Permission.WRITE_EXTERNAL_STORAGE)) {
            action()
        } else {
            getXPopup().showStoragePermissionBySound(
                this@AlarmInsActivity,
            ) {
                if (it)
                    // Agreeing leads to the system request; the action runs only when all
                    // requested permissions are granted, and a permanent denial opens the app's
                    // permission settings page.
                    XXPermissions.with(this@AlarmInsActivity)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(
                                permissions: MutableList<String>,
                                allGranted: Boolean
                            ) {
                                if (allGranted) {
                                    action()
                                }
                            }

                            override fun onDenied(
                                permissions: MutableList<String>,
                                doNotAskAgain: Boolean
                            ) {
                                super.onDenied(permissions, doNotAskAgain)
                                if (doNotAskAgain) {
                                    XXPermissions.startPermissionActivity(
                                        this@AlarmInsActivity,
                                        Permission.WRITE_EXTERNAL_STORAGE
                                    )
                                }
                            }
                        })
                else
                    finish()
            }
        }
    }

    /***************************************开始录音************************************************/

    private fun startRecorder() {
        if (isRecording) return
        isRecording = true
        RecorderConfigHelper.instance.start(this)
    }

    private fun stopRecorder() {
        if (!isRecording) return
        isRecording = false
        RecorderConfigHelper.instance.stop()
    }

    /**
     * 检查录音权限
     */
    private fun checkAudioPermission(requestCall: Boolean = true, block: () -> Unit) {
        // With requestCall false, a grant obtained here does not run block, so the caller must
        // trigger again once permission exists.
        if (XXPermissions.isGranted(this@AlarmInsActivity, Permission.RECORD_AUDIO)) {
            block()
        } else {
            getXPopup().showLiveAudioPermission(this@AlarmInsActivity) {
                if (it) {
                    XXPermissions.with(this@AlarmInsActivity)
                        .permission(Permission.RECORD_AUDIO)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(
                                permissions: MutableList<String>,
                                allGranted: Boolean
                            ) {
                                if (allGranted && requestCall) {
                                    block()
                                }
                            }

                            override fun onDenied(
                                permissions: MutableList<String>,
                                doNotAskAgain: Boolean
                            ) {
                                super.onDenied(permissions, doNotAskAgain)
                                // After a permanent denial the system dialog no longer appears, so
                                // the permission settings page is opened instead.
                                if (doNotAskAgain) {
                                    XXPermissions.startPermissionActivity(
                                        this@AlarmInsActivity,
                                        Permission.RECORD_AUDIO
                                    )
                                }
                            }
                        })
                }
            }
        }
    }

    ///////////////////////////////RecorderConfigHelper/////////////////////////////////////////////////

    override fun onTimeOut(times: Long) {
        // times is in milliseconds, and the Long division already drops the fraction, so 2500 ms
        // gives 2, is shown as 3, and the count displayed is one-based.
        val seconds = times / 1000
        val roundedSeconds = round(seconds.toDouble()).toInt()
        val recordTime = roundedSeconds + 1
        val recordTimeStr =
            getString(R.string.dialog_content_recoding_second, recordTime)

        binding.recordingTimerContainer.visibility = View.VISIBLE
        binding.recordingTime.text = recordTimeStr
    }

    override fun onFinish(outputFile: File?) {
        binding.recordingTimerContainer.visibility = View.GONE
        // A null or missing file only hides the timer, and no item is created.
        if (outputFile != null && FileUtils.isFileExists(outputFile)) {
            recordFilePath = outputFile.path
            // The new id is the last listed item's id plus one, so 7 gives 8 and an empty list
            // gives 1.
            val lastId = adapter.items.lastOrNull()?.id ?: 0
            val voiceItem = VoiceItem(
                type = "custom_p",
                id = lastId + 1,
                label = getString(R.string.custom_record_name),
                path = recordFilePath
            )
            // 保存
            isRecording = false
            // On success the list is queried again so the new item appears; on failure only the
            // failure message is shown.
            observeOnEach(vm.saveVoiceItem(voiceItem)) {
                if (it) {
                    showSuccessToast(R.string.save_success)
                    vm.handle(AlarmInsActions.QueryVoiceItem)
                } else {
                    showSuccessToast(R.string.alert_sound_custom_save_failed)
                }
            }
        }
    }

    override fun onAmplitudeChange(maxAmplitude: Int) {
    }


    ///////////////////////////////EventBus/////////////////////////////////////////////////

    @Subscribe
    fun onEvent(event: VoiceItemAddEvent) {
    }
}
