/*
 * Lets the user record a custom voice by holding a button, showing a live waveform and elapsed
 * seconds, and then play the last take back. initClicks registers this fragment as the recorder
 * helper's listener, so the helper reports back through onTimeOut, onAmplitudeChange and onFinish.
 * Touch presses start recording once audio permission is granted, and releases stop it. onFinish
 * stores the file path, which enables playback and tells the activity-wide AlarmInsViewModel
 * whether saving is allowed. createVoice packages that path into a VoiceItem.
 */
package com.braradex.app.device.activity.settings.voice

import android.Manifest
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import com.airbnb.mvrx.activityViewModel
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.FragmentPersonalityRecordingBinding
import com.braradex.app.device.utils.RecorderConfigHelper
import com.braradex.app.device.vm.AlarmInsActions
import com.braradex.app.device.vm.AlarmInsViewModel
import com.braradex.app.device.vm.VoiceItem
import com.braradex.core.common.base.BaseBindingFragment
import com.braradex.core.common.utils.showLiveAudioPermission
import com.braradex.core.recorder.PlayRecorderHelper
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.Job

class PersonalityRecordingFragment :
    BaseBindingFragment<FragmentPersonalityRecordingBinding>(),
    RecorderConfigHelper.OnRecordListener, IVoice {

    /**
     * Blocks a second start while a press is in progress and is cleared on every stop.
     */
    private var isRecording = false
    private val rootVM: AlarmInsViewModel by activityViewModel()

    /**
     * Stays null until a recording finishes with an existing file. A later failed recording keeps
     * the previous path.
     */
    private var recordFilePath: String? = null
    private var job: Job? = null

    override fun invalidate() {
    }

    override fun initView() {
        binding.leftVoice.direction = 1
        binding.tvRecordTimeOut.setText("0")
    }

    override fun initData() {
    }

    override fun initClicks() {
        super.initClicks()

        PlayRecorderHelper.getInstance().initMediaPlayer(requireContext())
        RecorderConfigHelper.getInstance().onRecordListener = this

        binding.btnVoice.setOnTouchListener { _, event ->
            recodeVoice(event)
            // Returning true consumes the DOWN event, so the UP or CANCEL that follows still
            // reaches this listener.
            true
        }

        binding.btnPlay.debouncedClicks {
            recordFilePath?.let {
                PlayRecorderHelper.getInstance().play(it)
            }
        }
    }

    private fun recodeVoice(event: MotionEvent) {
        // Masking strips the pointer-index bits, so only the bare action code is compared.
        val action = event.action and MotionEvent.ACTION_MASK
        // If permission is not yet granted, the request only obtains it. Recording starts with
        // the next press, so a release is always there to stop it.
        if (action == MotionEvent.ACTION_DOWN) {
            checkAudioPermission(requestCall = false) {
                startRecorder()
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stopRecorder()
        }
    }

    private fun startRecorder() {
        if (isRecording) return
        isRecording = true
        RecorderConfigHelper.getInstance().start(requireContext())
    }

    private fun stopRecorder() {
        // Runs on every release, including presses that never started a recording.
        isRecording = false
        RecorderConfigHelper.getInstance().stop()
    }

    override fun onResume() {
        super.onResume()

        updatePlayBtnState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPersonalityRecordingBinding {
        return FragmentPersonalityRecordingBinding.inflate(inflater, container, false)
    }

    override fun onTimeOut(times: Long) {
        // times / 1000 is integer division on a Long, so the value is truncated before rounding:
        // 2999 ms shows 2.
        binding.tvRecordTimeOut.setText((Math.round((times / 1000).toDouble()).toInt()).toString())
    }

    override fun onAmplitudeChange(maxAmplitude: Int) {
        //录音音量值换算为波形数据
        val max = max(50f, maxAmplitude.toFloat())  // 最小值限制为50，避免近似0的数值
        // Amplitudes up to 50 map to 0, 80 maps to 60 and 150 maps to 200. The result has no upper
        // cap.
        val percentage = (((max - 50) / 50f) * 100).toInt()

        LogUtils.e("onAmplitudeChange >>> $maxAmplitude, max=$max, data = $percentage")

        binding.leftVoice.addRecordingData(percentage)
        binding.rightVoice.addRecordingData(percentage)
    }

    private fun updatePlayBtnState() {
        // Playback and saving become available only once a path exists.
        binding.btnPlay.isEnabled = recordFilePath != null
        binding.btnPlay.alpha = if (recordFilePath != null) 1f else 0.4f

        rootVM.handle(AlarmInsActions.UpdateSaveBtnEnable(recordFilePath != null))
    }

    override fun onFinish(outputFile: File?) {
        if (FileUtils.isFileExists(outputFile)) {
            // The existence check must pass first, which guarantees outputFile is non-null at this
            // point.
            recordFilePath = outputFile!!.path
        }

        updatePlayBtnState()
    }

    private val permission = Manifest.permission.RECORD_AUDIO
    /**
     * With requestCall false, block runs only when permission is already held. A grant obtained
     * here does not trigger it.
     */
    private fun checkAudioPermission(requestCall: Boolean = true, block: () -> Unit) {
        if (XXPermissions.isGranted(requireContext(), permission)) {
            block()
        } else {
            // An explanatory popup is shown first, and the system request is made only if the user
            // accepts it.
            getXPopup().showLiveAudioPermission(requireActivity()) {
                if (it) {
                    XXPermissions.with(this)
                        .permission(permission)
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
                                // When the user has chosen not to be asked again, the permission
                                // settings screen is opened instead.
                                if (doNotAskAgain) {
                                    XXPermissions.startPermissionActivity(
                                        requireActivity(),
                                        arrayOf(permission)
                                    )
                                }
                            }
                        })
                }
            }
        }
    }

    override fun createVoice(id: Int, index: Int?): VoiceItem {
        // The suffix falls back to 1 when index is null. For example, index 3 appends "3" to the
        // string resource.
        val name = requireContext().getString(R.string.custom_record_name) + "${index ?: 1}"
        // The path is null if nothing has been recorded yet.
        return VoiceItem("custom_p", id, name, recordFilePath)
    }
}
