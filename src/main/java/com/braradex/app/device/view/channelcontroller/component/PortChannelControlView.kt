/*
 * Control bar for a channel video player. Its buttons send mute, screenshot, recording, speed,
 * quality, talk and pan actions to an attached IVideoPlayerControl and ICaptorController. The
 * player then calls back through onMute, onScreenRecord, onSpeed, onRenderChange and similar
 * methods, and those callbacks update the button states. Both attach overloads should run before
 * any button is used, because every action goes through the nullable videoPlayer and captor
 * fields. Speed and quality are picked in XPopup sheets, and the quality choice is also saved in a
 * SPUtils store named by deviceId.
 */
package com.braradex.app.device.view.channelcontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutChannelPortConntrolViewBinding
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import com.braradex.app.device.event.SwitchResolutionsEvent
import com.braradex.app.device.popup.CommonSinglePopup
import com.braradex.app.device.utils.asLabelResId
import com.braradex.app.device.view.videocontroller.OnControlActionListener
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.ui.ktx.getAppCompatActivity
import com.braradex.core.ui.widget.channelplayer.controller.IControlChannelComponent
import com.braradex.core.ui.widget.channelplayer.player.ChannelVideoPlayerView
import com.braradex.core.ui.widget.channelplayer.player.LayoutStyle
import com.braradex.core.ui.widget.channelplayer.player.isMultiPlaying
import com.braradex.core.ui.widget.channelplayer.player.onError
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorComponent
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorController
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.braradex.core.ui.widget.videoplayer.exception.ControlVideoNoPlayException
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.lxj.xpopup.XPopup
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.live.LiveResolutions
import reactivecircus.flowbinding.android.view.touches
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 通道画面控制条
 */
class PortChannelControlView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0
) : FrameLayout(context, attributeSet, styleAttr), IControlChannelComponent, ICaptorComponent {

    private val binding: LayoutChannelPortConntrolViewBinding

    /**
     * Inflates the layout straight into this FrameLayout, so binding is ready before initClicks
     * wires the buttons.
     */
    init {
        val inflater = LayoutInflater.from(context)
        binding = LayoutChannelPortConntrolViewBinding.inflate(inflater, this, true)
        initClicks()
    }


    override fun getComponentView(): View = this

    /**
     * Keeps a local copy of the pan camera index because onCameraSelectedChange compares it with
     * the selected camera.
     */
    override fun setPtzCameraIndex(index: Int) {
        super.setPtzCameraIndex(index)
        ptzCameraIndex = index
    }

    fun setBtnYunPanIsVisible(isVisible: Boolean) {
        binding.btnYunPan.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setBtnYunPanIsSelected(isSelected: Boolean) {
        binding.btnYunPan.isSelected = isSelected
    }

    private fun initClicks() {
        // Mute always works on camera 0. The click only flips the player state, and the button's
        // selected look changes later, when the player calls onMute.
        binding.btnMute.setOnClickListener {
            videoPlayer?.let {
                if (it.isMute()) {
                    it.mute(0, false)
                } else {
                    it.mute(0, true)
                }
            }
        }

        binding.btnScreenShot.setOnClickListener {
            onControlActionListener?.onPermissionCheck("IMAGE") {
                videoPlayer?.screenshot()
            }
        }

        // Starts or stops recording depending on the player's current state. The button's selected
        // state is set in onScreenRecord, not here.
        binding.btnScreenRecord.setOnClickListener {
            onControlActionListener?.onPermissionCheck("STORAGE") {
                videoPlayer?.let {
                    if (it.isScreenRecording()) {
                        it.stopScreenRecord()
                    } else {
                        it.startScreenRecord()
                    }
                }
            }
        }

        binding.btnQuality.setOnClickListener {
            showQualityPopup()
        }
        binding.btnSpeed.setOnClickListener {
            showSpeedDialog()
        }
        binding.btnYunPan.setOnClickListener {
            onYunPanClickListener?.invoke()
        }
    }

    /**
     * 按下开始对讲，抬起或取消时结束对讲
     */
    private fun touchTalk(motionEvent: MotionEvent) {
        // Masking with ACTION_MASK removes the pointer index bits, so multi-touch variants still
        // match the plain constants.
        val action = motionEvent.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartTalk()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                captor?.stopTalk()
            }

            else -> {}
        }
    }

    private fun touchStartTalk() {
        // Talking needs a playing stream. Otherwise the error is reported through the player and
        // the permission check is skipped.
        if (!videoPlayer.isMultiPlaying()) {
            videoPlayer.onError(ControlVideoNoPlayException())
            return
        }
        ToastUtils.showShort(R.string.long_press_talk)
        // Talk starts only when the flag the permission callback passes in is false.
        onControlActionListener?.onPermissionCheck("AUDIO") {
            if (!it) {
                captor?.startTalk() ?: LogUtils.e("captor is null")
            }
        }
    }

    override fun attach(videoPlayer: IVideoPlayerControl) {
        this.videoPlayer = videoPlayer
    }


    override fun attach(captor: ICaptorController) {
        this.captor = captor
    }

    override fun onScreenRecord(cameraIndex: Int, isRecording: Boolean) {
        super.onScreenRecord(cameraIndex, isRecording)
        binding.btnScreenRecord.isSelected = isRecording
    }


    override fun onMute(cameraIndex: Int, isMute: Boolean) {
        super.onMute(cameraIndex, isMute)
        binding.btnMute.isSelected = isMute
    }

    /**
     * 布局展开/收起切换监听
     */
    fun setOnToggleLayoutStateListener(listener: (LayoutStyle) -> Unit) {
        binding.btnShowToggle.setOnClickListener {
            LogUtils.e("currentLayoutStyle >> $currentLayoutStyle")
            listener(if (currentLayoutStyle == LayoutStyle.EXPAND) LayoutStyle.COLLAPSE else LayoutStyle.EXPAND)
        }
    }

    private fun showSpeedDialog() {
        // The play check uses the selected camera, but the speed below is read and set on camera 0
        // only.
        if (videoPlayer?.isPlaying(this.cameraIndex) == false) {
            this.videoPlayer.onError(ControlVideoNoPlayException())
            return
        }
        val activity = getContext().getAppCompatActivity() ?: return
        val currentSpeed = videoPlayer!!.currentSpeed(0)
        // Only these three speeds are offered. The preselected row is the one equal to the
        // player's current speed, and indexOfFirst gives -1 when none matches.
        val dataList = mutableListOf(Speed.x1, Speed.x2, Speed.x4)
        val popup =
            CommonSinglePopup(activity).attach(dataList, bindView = { context, parent ->
                LayoutSingleFilterItemBinding.inflate(LayoutInflater.from(context), parent, false)
            }, renderItem = { binding, data, _ ->
                binding.text1.setText(
                    activity.getString(
                        R.string.speed_value, getSpeedNumberText(data)
                    )
                )
            }, onItemClick = { data: Speed, _ ->
                videoPlayer!!.setSpeed(0, data)
            }).setSelectedIndex(
                dataList.indexOfFirst { it == currentSpeed }
            ).isHideBottomButtons().setTitle(activity.getString(R.string.speed_change_title))
        XPopup.Builder(activity).isViewMode(true).moveUpToKeyboard(false)
            .borderRadius(SizeUtils.dp2px(12f)).customHostLifecycle(activity.lifecycle)
            .asCustom(popup).show()
    }

    /**
     * Gives the bare number for the speed_value string. Any speed other than x1, x2 or x4 shows as
     * "1".
     */
    private fun getSpeedNumberText(speed: Speed): String {
        return when (speed) {
            Speed.x1 -> "1"
            Speed.x2 -> "2"
            Speed.x4 -> "4"
            else -> {
                "1"
            }
        }
    }

    /**
     * Gives the button label, for example Speed.x4 becomes "4X". Unlisted speeds fall back to
     * "1X".
     */
    private fun getSpeedText(speed: Speed): String {
        return when (speed) {
            Speed.x1 -> "1X"
            Speed.x2 -> "2X"
            Speed.x4 -> "4X"
            else -> {
                "1X"
            }
        }

    }

    override fun onSpeed(cameraIndex: Int, speed: Speed) {
        super.onSpeed(cameraIndex, speed)
        // The label follows camera 0 only, which matches the camera the speed dialog acts on.
        if (cameraIndex == 0) {
            binding.btnSpeedText.setText(getSpeedText(speed))
        }
    }

    var currentLayoutStyle: LayoutStyle = LayoutStyle.EXPAND

    override fun updateScreenLayoutStyle(style: LayoutStyle) {
        // Only EXPAND and COLLAPSE are stored, and any other style is ignored. The toggle button
        // shows as selected while the layout is collapsed.
        if (style == LayoutStyle.EXPAND || style == LayoutStyle.COLLAPSE) {
            currentLayoutStyle = style
            binding.btnShowToggle.isSelected = (style == LayoutStyle.COLLAPSE)
        }
    }

    /**
     * Names the SPUtils store that holds isSelectedLocalQuality and default_clarity_index for this
     * device.
     */
    var deviceId: String = ""
    /**
     * Filled once on the first successful resolution query and reused after that, so later queries
     * never change its contents.
     */
    private val resolutionList: MutableList<LiveResolutions> = ArrayList()
    override fun onUpdateLiveResolutions(cameraIndex: Int, resolutions: LiveResolutions) {
        super.onUpdateLiveResolutions(cameraIndex, resolutions)
        // When the local flag is set, the label shows the UHD string whatever resolution the
        // player reports.
        val isLocalWQHD = SPUtils.getInstance(deviceId).getBoolean("isSelectedLocalQuality", false)
        if (isLocalWQHD) {
            binding.btnQualityText.setText(R.string.full_high_definition_uhd)
        } else {
            binding.btnQualityText.setText(resolutions.asLabelResId())
        }
        LogUtils.e("onUpdateLiveResolutions", "isLocalWQHD=$isLocalWQHD, label=${resolutions.label}")
    }

    private fun showQualityPopup() {
        val activity = getContext().getAppCompatActivity() ?: return
        if (videoPlayer?.isPlaying(this.cameraIndex) == false) {
            this.videoPlayer.onError(ControlVideoNoPlayException())
            return
        }

        // The popup is built inside the query callback, so a failed query shows nothing.
        videoPlayer?.querySupportedResolutions(cameraIndex) {
            if (!it.success) {
                return@querySupportedResolutions
            }

            // Adds the WQHD entry first, then the queried items, then reverses the list, so WQHD
            // ends up last. For example, a query returning [A, B] gives [WQHD, A, B], which
            // becomes [B, A, WQHD].
            if (resolutionList.isEmpty()) {
                resolutionList.add(LiveResolutions("WQHD", 1))
                it.data?.let { resolutionList.addAll(it) }
                resolutionList.reverse()
            }

            val deviceId = deviceId

            // 获取SP里本地保存的清晰度
            val spUtils = SPUtils.getInstance(deviceId)

            val isLocalSelected = spUtils.getBoolean("isSelectedLocalQuality", false)
            // 获取建议的清晰度
            val defaultClarityIndex = spUtils.getInt("default_clarity_index", -1)

            // Starts at the WQHD row. That row is kept only when the local flag is set and the row
            // exists.
            var selectedIndex = resolutionList.indexOfFirst { item -> item.label == "WQHD" }
            if (!isLocalSelected || selectedIndex < 0) {
                // The stored suggestion is used only on the first popup. A suggestion of 2 turns
                // the local flag on, and any other value turns it off. The suggestion is then
                // clamped to the list, so 5 on a three-item list selects index 2.
                if (firstQualitySelection && defaultClarityIndex != -1) {
                    if (defaultClarityIndex == 2 && selectedIndex >= 0) {
                        spUtils.put("isSelectedLocalQuality", true)
                    } else {
                        spUtils.put("isSelectedLocalQuality", false)
                    }
                    selectedIndex = defaultClarityIndex.coerceIn(0, resolutionList.size - 1)
                } else {
                    // Later popups preselect the non-WQHD row whose value equals the player's
                    // current resolution, or index 1 if none matches.
                    val currentResolution = videoPlayer!!.currentVideoResolution()
                    val matchIndex = resolutionList.indexOfFirst { item ->
                        item.label != "WQHD" && item.value == currentResolution
                    }
                    selectedIndex = if (matchIndex >= 0) matchIndex else 1
                }
            }
            // Cleared after every successful query, so the stored suggestion is used at most once
            // per view.
            firstQualitySelection = false

            // The popup is created once and reused. Each call to attach replaces its rows and
            // click handler.
            if (qualityPopup == null) {
                qualityPopup =
                    XPopup.Builder(activity).isViewMode(true).moveUpToKeyboard(false)
                        .borderRadius(SizeUtils.dp2px(12f)).customHostLifecycle(activity.lifecycle)
                        .asCustom(CommonSinglePopup(activity)) as CommonSinglePopup
            }
            qualityPopup?.setTitle(activity.getString(R.string.change_quality))
            qualityPopup?.attach(
                data = resolutionList,
                bindView = { context, parent ->
                    LayoutSingleFilterItemBinding.inflate(
                        LayoutInflater.from(context), parent, false
                    )
                },
                renderItem = { bind, data, position ->
                    bind.text1.setText(data.asLabelResId())
                },
                onItemClick = { data: LiveResolutions, _ ->
                    if (data.label == "WQHD") {
                        spUtils.put("isSelectedLocalQuality", true)
                    } else {
                        spUtils.put("isSelectedLocalQuality", false)
                    }
                    videoPlayer?.switchVideoResolution(cameraIndex, data)
                    val videoPlayer = videoPlayer
                    if (videoPlayer is ChannelVideoPlayerView) {
                        // The event carries the channel index only when the player is a
                        // ChannelVideoPlayerView. Other players switch resolution without posting
                        // it.
                        val currentChannelIndex = videoPlayer.currentChannelIndex
                        postEvent(SwitchResolutionsEvent(currentChannelIndex, data))
                    }
                },
            )?.setSelectedIndex(selectedIndex)?.isHideBottomButtons()?.show()
        }
    }

    private var qualityPopup: CommonSinglePopup? = null
    private var firstQualitySelection = true

    override fun onTalkbackStart() {
        binding.btnTalk.isSelected = true
    }

    override fun onTalkbackEnd() {
        binding.btnTalk.isSelected = false
    }

    var onControlActionListener: OnControlActionListener? = null
    var onYunPanClickListener: (() -> Unit)? = null

    private var isSupportAEC = false
    /**
     * With AEC support, a single tap toggles talkback through the captor. Without it, talking is
     * push-to-hold: touches are collected in the activity's lifecycleScope and routed to
     * touchTalk. If no AppCompatActivity is found, no talk handler is set.
     */
    override fun setSupportAEC(isSupport: Boolean) {
        LogUtils.e("SupportAEC = $isSupport")
        this.isSupportAEC = isSupport
        if (isSupport) {
            binding.btnTalk.setOnClickListener {
                if (!videoPlayer.isMultiPlaying()) {
                    videoPlayer.onError(ControlVideoNoPlayException())
                    return@setOnClickListener
                }
                onControlActionListener?.onPermissionCheck("AUDIO") {
                    captor?.talkback()
                }
            }
        } else {
            val activity = getContext().getAppCompatActivity() ?: return
            binding.btnTalk.touches().onEach { motionEvent: MotionEvent ->
                touchTalk(motionEvent)
            }.launchIn(activity.lifecycleScope)
        }
    }

    private var cameraIndex = 0
    override fun onCameraSelectedChange(cameraIndex: Int) {
        super.onCameraSelectedChange(cameraIndex)
        this.cameraIndex = cameraIndex
        // The pan button shows only when pan is supported, the selected camera is the pan camera,
        // and the layout is expanded. The listener gets true only when the button is both shown
        // and selected.
        val isShowYunPan =
            isSupportPtz && (ptzCameraIndex != null && ptzCameraIndex == cameraIndex) && currentLayoutStyle == LayoutStyle.EXPAND
        binding.btnYunPan.visibility = if (isShowYunPan) VISIBLE else GONE
        onCameraSelectedChangeListener?.invoke(isShowYunPan && binding.btnYunPan.isSelected)
    }

    private var captor: ICaptorController? = null

    var onCameraSelectedChangeListener: ((Boolean) -> Unit)? = null

    var ptzCameraIndex: Int? = null
    var isSupportPtz = false
    private var videoPlayer: IVideoPlayerControl? = null

    override fun onRenderChange(cameraIndex: Int, type: MediaRenderType) {
        super.onRenderChange(cameraIndex, type)
        // Live rendering shows the talk and quality buttons and hides speed. Any other render type
        // does the reverse.
        val isLivePlay = type == MediaRenderType.LIVE
        binding.btnTalk.visibility = if (isLivePlay) VISIBLE else GONE
        binding.btnQuality.visibility = if (isLivePlay) VISIBLE else GONE
        binding.btnSpeed.visibility = if (isLivePlay) GONE else VISIBLE
    }
}
