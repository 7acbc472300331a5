package com.braradex.app.device.activity.play

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.fragment.ICameraPlayView
import com.braradex.app.device.databinding.ActivityCameraPlayerBinding
import com.braradex.app.device.popup.CommonSinglePopup
import com.braradex.app.device.utils.ScreenConfigure
import com.braradex.app.device.utils.asLabelResId
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.core.media.captor.MediaCaptor
import com.brirolin.core.media.render.AudioMode
import com.brirolin.core.media.source.impl.live.LiveResolutions
import dagger.hilt.android.AndroidEntryPoint
import kotlin.ranges.coerceIn
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 摄像头播放页（竖屏 / 横屏共用）。
 */
@AndroidEntryPoint
class CameraPlayActivity :
    BaseDevicePlayActivity<ActivityCameraPlayerBinding>(),
    ICameraPlayView {

    private var screenConfigure: ScreenConfigure? = null

    @JvmField
    var deviceId: String? = null

    private var firstQualitySelection = false

    @JvmField
    var isSupportMicAEC: Boolean = false

    @JvmField
    var mediaCaptor: MediaCaptor? = null

    private fun querySupportedResolutions() {
        // The supported-resolution query runs on the io dispatcher; results are applied in
        // lifecycleScope, so they stop with the activity.
        flow { emit(binding.playerView.querySupportedResolutions()) }
            .flowOn(this@CameraPlayActivity.io)
            .onEach {
                currentVideoResolution(it)
            }
            .launchIn(lifecycleScope)

    }

    private fun mediaCaptorConfigure() {
        // Locked on the activity so concurrent calls create at most one MediaCaptor; a later call
        // after the delegate appears will still create it.
        synchronized(this@CameraPlayActivity) {
            val delegate = vm.deviceFacadeDelegate
            if (delegate == null) {
                // deviceFacadeDelegate 尚未就绪，跳过初始化
                LogUtils.e("Test", "delegate is null, skip mediaCaptor init")
                return
            } else if (mediaCaptor == null) {
                // The codec falls back to AVC when no screen configuration has been set.
                mediaCaptor = MediaCaptor(delegate.deviceFacade, applicationContext, codecType = screenConfigure?.codecType ?: CodecType.AVC).apply {
                    setOnTalkbackState { result ->
                        runOnUiThread {
                            if (result.success) {
                                // 对讲开启成功，若设备支持 AEC 则音频正常播放，否则自动静音避免回声
                                if (isSupportMicAEC.not()) {
                                    LogUtils.e("对讲开启成功，设备不支持AEC，暂关闭音频播放")
                                    binding.playerView.switchAudio(true)
                                    updateMuteUI(true)
                                }else {
                                    if (binding.playerView.isMute()) {
                                        binding.playerView.switchAudio(false)
                                        updateMuteUI(false)
                                    }
                                }
                                // The talk UI turns on only if capture is actually running, not
                                // just because the callback reported success.
                                if (this@CameraPlayActivity.mediaCaptor?.audioCapturing == true) {
                                    updateTalkUi(true)
                                }
                            } else {
                                // A failed talkback start stops capture so the UI and captor agree
                                // on the off state.
                                this@apply.stopCaptureAudio()
                                updateTalkUi(false)
                            }
                        }
                    }

                    // 根据设备是否支持 AEC 选择音频模式：支持则用通话模式（回声消除），否则用普通模式
                    audioCaptor.setMode(
                        if (isSupportMicAEC) {
                            AudioMode.MODE_IN_COMMUNICATION
                        } else {
                            AudioMode.MODE_NORMAL
                        }
                    )
                }
            }
        }
    }


    private suspend fun querySDCardState() {
    }

    private suspend fun queryZoom(index: Int) {
        val deviceFacade = binding.playerView.deviceFacade
        // -1 means no zoom target, so nothing is queried.
        if (deviceFacade != null && index != -1) {
            controlVM.queryZoom(deviceFacade, index)
        }
    }

    private val popupItemBinder = { view: AppCompatTextView, item: LiveResolutions, checked: Boolean ->
        view.setTextColor(if (checked) ContextCompat.getColor(this, R.color.color_22BBFF) else ContextCompat.getColor(this, R.color.color_white))
        view.setText(item.asLabelResId())
    }

    private val popupTitleProvider = { item: LiveResolutions, _: Int ->
        getString(item.asLabelResId())
    }

    /**
     * An empty list is emitted when the delegate is missing so the collector returns early instead
     * of showing an empty popup.
     */
    private fun qualityResolutionFlow(activity: CameraPlayActivity) = flow {
        val delegate = activity.vm.deviceFacadeDelegate
        if (delegate == null) {
            LogUtils.e("Test", "CameraPlayActivity delegate is null，do not query liveResolutions")
            emit(emptyList<LiveResolutions>())
            return@flow
        }

        val device = delegate.deviceFacade.device
        val resolutions = delegate.deviceFacade.queryLiveResolution(device.isMultiAgent)

        emit(resolutions)
    }

    /**
     * Any manual pick clears both the stored default index and the local-quality flag, so later
     * openings follow the chosen resolution.
     */
    private fun popupSelectListener(
        spU: SPUtils,
        activity: CameraPlayActivity
    ) = { _: Int, item: LiveResolutions ->

        // 取消默认质量
        spU.put("default_clarity_index", -1)
        spU.put("isSelectedLocalQuality", false)

        activity.binding.playerView.switchVideoResolution(item.value)

        activity.updateQualityText(item)
    }



    /**
     * 更新竖屏与横屏质量 UI。
     */
    private fun updateQualityTextForLocalWQHD() {
        val text = getString(R.string.full_high_definition_uhd)
        landBinding.btnQualityText.setText(text)
        binding.portControl.btnQualityText.setText(text)
    }

    fun updateQualityText(resolution: LiveResolutions) {
        LogUtils.e("updateQualityText",resolution.value)
        // 本地质量（WQHD）时显示用户友好的文案
        if (SPUtils.getInstance(deviceId).getBoolean("isSelectedLocalQuality", false)) {
            updateQualityTextForLocalWQHD()
        } else {
            val labelRes = resolution.asLabelResId()
            landBinding.btnQualityText.setText(labelRes)
            binding.portControl.btnQualityText.setText(getString(labelRes))
        }
        // 记录当前清晰度
        deviceId?.let {
            liveNetworkVM.updateCurrentQuality(it, resolution)
        }
    }

    private fun enableQualityBtn(isEnable: Boolean) {
        binding.portControl.btnQuality.isEnabled = isEnable
        // 0.4 alpha gives the disabled look; both portrait and landscape buttons are kept in step.
        binding.portControl.btnQuality.alpha = if (isEnable) 1f else 0.4f

        landBinding.btnQuality.run {
            this.isEnabled = isEnable
            this.alpha = if (isEnable) 1f else 0.4f
        }
    }


    private fun currentVideoResolution(liveResolutions: List<LiveResolutions>) {
        val spU = SPUtils.getInstance(deviceId)
        // Local quality bypasses list matching entirely and forces resolution value 1, so the
        // label shows the WQHD text whatever the list holds.
        if (spU.getBoolean("isSelectedLocalQuality", false)) {
            // 兼容本地质量
            updateQualityTextForLocalWQHD()
            enableQualityBtn(true)
            binding.playerView.switchVideoResolution(1)
            return
        }

        // Throws if deviceId is still null; the SPUtils lookup above has already used deviceId for
        // the per-device store.
        val exitQuality = liveNetworkVM.getCurrentQuality(deviceId!!)

        val defaultIndex = spU.getInt("default_clarity_index", -1)

        // Priority: the saved default index (if it is within the list), then the quality kept by
        // liveNetworkVM, then what the player is showing now. An out-of-range index falls through
        // instead of failing.
        val value = if (defaultIndex != -1) {
            liveResolutions.getOrNull(defaultIndex)?.value
                ?: exitQuality?.value
                ?: binding.playerView.currentVideoResolution()
        } else {
            exitQuality?.value ?: binding.playerView.currentVideoResolution()
        }

        // The elvis binds inside the lambda, so a null value matches -1; when nothing matches, no
        // switch happens and the quality button stays in its prior enabled state.
        val resolution = liveResolutions.firstOrNull { it.value == value ?: -1 }
        resolution?.let {
            binding.playerView.switchVideoResolution(it.value)
            LogUtils.e("QualitySelection", "liveResolutions: ${it.label}")
            updateQualityText(it)
            enableQualityBtn(true)
        }
    }

    private fun showQualitySelectedDialog() {
        observeOnEach(canClick().flatMapConcat { qualityResolutionFlow(this).flowOn(io) }) { liveResolutions ->
            if (liveResolutions.isNotEmpty().not()) return@observeOnEach

            val spU = SPUtils.getInstance(deviceId)
            val isLocal = spU.getBoolean("isSelectedLocalQuality", false)
            val defaultIndex = spU.getInt("default_clarity_index", -1)
            // -1 when the device offers no WQHD entry; both branches using it check for >= 0
            // first.
            val wqhdposition = liveResolutions.indexOfFirst { it.label.toString() == "WQHD" }

            // The default index only wins on the first opening after firstQualitySelection is set;
            // it is cleared below, so later openings follow the live state.
            val currentResolution = if (firstQualitySelection && defaultIndex != -1) {
                // 首次进入时用默认档位
                spU.put("isSelectedLocalQuality", defaultIndex == 2 && wqhdposition >= 0)
                // Clamped because the stored index may exceed a shorter list; e.g. index 3 with
                // two items selects 1.
                defaultIndex.coerceIn(0, liveResolutions.size - 1)
            } else if (isLocal && wqhdposition >= 0) {
                wqhdposition
            } else {
                // 取当前分辨率对应索引，找不到则默认为 0
                val currentValue = binding.playerView.currentVideoResolution() ?: -1
                // WQHD entries are skipped so a non-local session never highlights WQHD even if it
                // shares the current value; with no match, the first item is highlighted.
                liveResolutions.indexOfFirst { it.label.toString() != "WQHD" && it.value == currentValue }
                    .takeIf { index -> index >= 0 }
                    ?: 0
            }
            firstQualitySelection = false

            val popup = CommonSinglePopup(this)
                .attach(
                    items = liveResolutions,
                    titleProvider = popupTitleProvider,
                    itemBinder = popupItemBinder,
                    onItemSelected = popupSelectListener(
                        spU = spU,
                        activity = this@CameraPlayActivity
                    )
                )
                .setSelectedIndex(currentResolution)
                .setTitle(getString(R.string.change_quality))

            xPopup
                .setPopupCallback(object : SimpleCallback() {})
                .asCustom(popup)
                .show()
        }
    }


}
