/*
 * Portrait-mode playback control overlay that inflates its button layout into itself and wires
 * mute, screenshot, screen recording, talk and quality buttons. Commands go to the cached player
 * and captor, which arrive through the two attach overloads. Until those calls happen, each
 * button's safe calls do nothing. Button selection states change only through player and captor
 * callbacks (onMute, onScreenRecord, onTalkbackStart/End), not in the click handlers. The talk
 * mode depends on isSupportAEC, and the quality popup is built lazily and reused.
 */
package com.braradex.app.device.view.videocontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SizeUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutCameraPortControlBinding
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import com.braradex.app.device.popup.CommonSinglePopup
import com.braradex.app.device.utils.asLabelResId
import com.braradex.app.device.view.videocontroller.OnControlActionListener
import com.braradex.core.ui.ktx.getAppCompatActivity
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorComponent
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorController
import com.braradex.core.ui.widget.videoplayer.controller.BaseVideoController
import com.braradex.core.ui.widget.videoplayer.controller.IControlComponent
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.lxj.xpopup.XPopup
import com.brirolin.core.media.source.impl.live.LiveResolutions
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reactivecircus.flowbinding.android.view.touches

/**
 * 竖屏模式下的视频播放控制组件。
 */
class PortControlView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styleAttr: Int = 0
) : FrameLayout(context, attributeSet, styleAttr), IControlComponent, ICaptorComponent {
    /**
     * Inflated with attachToRoot true, so the layout's buttons become children of this
     * FrameLayout.
     */
    private val binding: LayoutCameraPortControlBinding

    /**
     * Set by attach(IVideoPlayerControl); while null, mute, screenshot, recording and quality taps
     * are no-ops.
     */
    private var videoPlayer: IVideoPlayerControl? = null
    private var controller: BaseVideoController? = null
    /**
     * Set by attach(ICaptorController); every talk start, stop and toggle goes through it.
     */
    private var captor: ICaptorController? = null
    /**
     * Starts false, so talk is hold-to-talk until setSupportAEC(true) arrives.
     */
    private var isSupportAEC = false
    /**
     * Built on the first quality tap and kept for later taps, so its title is set only once.
     */
    private var qualityPopup: CommonSinglePopup? = null

    var onControlActionListener: OnControlActionListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = LayoutCameraPortControlBinding.inflate(inflater, this, true)
        // Must run after binding is assigned, because every handler reads binding.
        initClicks()
    }

    /**
     * 为每个竖屏按钮添加点击处理器，并在宿主 Activity 的生命周期内处理对讲按下触摸事件。
     */
    private fun initClicks() {
        // Flips the current mute state of camera index 0; the icon follows later through onMute
        // rather than here.
        binding.btnMute.setOnClickListener {
            videoPlayer?.run {
                if (isMute()) {
                    mute(0, false)
                } else {
                    mute(0, true)
                }
            }
        }
        binding.btnScreenShot.setOnClickListener {
            onControlActionListener?.onPermissionCheck("STORAGE") { granted ->
                videoPlayer?.screenshot()
            }
        }
        // The choice between start and stop reads isScreenRecording at tap time; the button's
        // selected state comes back through onScreenRecord.
        binding.btnScreenRecord.setOnClickListener {
            onControlActionListener?.onPermissionCheck("STORAGE") { granted ->
                videoPlayer?.run {
                    if (isScreenRecording()) {
                        stopScreenRecord()
                    } else {
                        startScreenRecord()
                    }
                }
            }
        }
        // Touches are collected only while the host activity's lifecycle scope is active; with no
        // AppCompatActivity behind the context, talk is never wired. The flow's listener calls
        // performClick on every event of a gesture, so talk is driven from the flow alone: with
        // AEC a tap toggles talkback on its release. isSupportAEC is read per event, so a later
        // setSupportAEC call takes effect without re-subscribing.
        getAppCompatActivity(context)?.run {
            // 不支持 AEC 时对讲为按住说话
            binding.btnTalk.touches()
                .onEach { event ->
                    if (!isSupportAEC) {
                        // Without AEC, every touch event is passed on, and touchTalk picks out
                        // down, up and cancel.
                        touchTalk(event)
                    } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                        onControlActionListener?.onPermissionCheck("AUDIO") { granted ->
                            captor?.talkback()
                        }
                    }
                }
                .launchIn(lifecycleScope)
        }
        binding.btnQuality.setOnClickListener {
            showQualityPopup()
        }
    }

    /**
     * 按下开始对讲，抬起或取消时停止对讲。
     */
    private fun touchTalk(event: MotionEvent) {
        // Masking drops the pointer-index bits, so a second finger (ACTION_POINTER_DOWN) does not
        // match ACTION_DOWN and cannot start talk again.
        when (event.action.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_DOWN -> touchStartTalk()
            MotionEvent.ACTION_UP -> captor?.stopTalk()
            // Cancel also stops talk, so a gesture taken over by a parent view does not leave talk
            // running.
            MotionEvent.ACTION_CANCEL -> captor?.stopTalk()
        }
    }

    private fun touchStartTalk() {
        onControlActionListener?.onPermissionCheck("AUDIO") { result ->
            if (result) return@onPermissionCheck
            captor?.startTalk()
        }
    }

    /**
     * 首帧渲染后同步静音图标。
     */
    override fun onFirstFrameRendered(cameraIndex: Int) {
        // Runs the interface default first, then replays the player's current mute state so the
        // icon matches once video appears.
        super<IControlComponent>.onFirstFrameRendered(cameraIndex)
        videoPlayer?.run {
            onMute(cameraIndex, isMute())
        }
    }

    /**
     * 根据静音状态更新静音按钮。
     */
    override fun onMute(cameraIndex: Int, isMute: Boolean) {
        super<IControlComponent>.onMute(cameraIndex, isMute)
        // The selected state mirrors mute, e.g. isMute true gives a selected button.
        binding.btnMute.isSelected = isMute
    }

    /**
     * 接受播放器并将其缓存，以便按钮可以执行命令式操作。
     */
    override fun attach(videoPlayer: IVideoPlayerControl) {
        this.videoPlayer = videoPlayer
    }

    /**
     * 返回该组件的视图。
     */
    override fun getView(): View = this

    /**
     * 根据录屏状态切换录屏按钮状态。
     */
    override fun onScreenRecord(cameraIndex: Int, isRecording: Boolean) {
        super<IControlComponent>.onScreenRecord(cameraIndex, isRecording)
        binding.btnScreenRecord.isSelected = isRecording
    }

    /**
     * 根据活动渲染切换对讲和画质按钮的可见性。
     */
    override fun onRenderChange(cameraIndex: Int, type: MediaRenderType) {
        super<IControlComponent>.onRenderChange(cameraIndex, type)
        // Talk and quality only apply to LIVE rendering; any other render type hides them with
        // GONE, so they take no space.
        binding.btnTalk.visibility = if (type == MediaRenderType.LIVE) View.VISIBLE else View.GONE
        binding.btnQuality.visibility = if (type == MediaRenderType.LIVE) View.VISIBLE else View.GONE
    }

    /**
     * 保留控制器引用。
     */
    override fun setController(controller: BaseVideoController) {
        super<IControlComponent>.setController(controller)
        this.controller = controller
    }

    /**
     * 保存采集器引用，用于对讲。
     */
    override fun attach(captor: ICaptorController) {
        this.captor = captor
    }

    /**
     * 对讲开始时选中按钮。
     */
    override fun onTalkbackStart() {
        // Selection follows the captor's talkback callbacks, not the finger, so the button shows
        // talk only once it has really started.
        binding.btnTalk.isSelected = true
    }

    /**
     * 当对讲结束时取消选中。
     */
    override fun onTalkbackEnd() {
        binding.btnTalk.isSelected = false
    }

    /**
     * 跟踪设备是否支持 AEC。
     */
    override fun setSupportAEC(isSupport: Boolean) {
        // Read on each touch event in initClicks, so the change applies to the next gesture.
        isSupportAEC = isSupport
    }

    /**
     * 查询支持的分辨率并弹出画质选择框，选中当前分辨率。
     */
    private fun showQualityPopup() {
        // If the context has no AppCompatActivity, qualityPopup stays null, the later calls are
        // skipped, and the next tap tries to build it again.
        if (qualityPopup == null) {
            qualityPopup = getAppCompatActivity(context)?.run {
                // View mode with the activity's lifecycle as host ties the popup to the activity
                // that owns this view.
                XPopup.Builder(this)
                    .isViewMode(true)
                    .borderRadius(SizeUtils.dp2px(12f).toFloat())
                    .customHostLifecycle(lifecycle)
                    .asCustom(CommonSinglePopup(this)) as CommonSinglePopup
            }
            qualityPopup?.setTitle(context.getString(R.string.change_quality))
        }
        // Resolutions are queried on every tap, so the list reflects current support; on a failed
        // response nothing is shown.
        videoPlayer?.querySupportedResolutions { resp ->
            if (resp.success) {
                val definition = videoPlayer!!.currentVideoResolution()
                // For example, data values [A, B, C] with B as the current resolution give index
                // 1; no match or null data gives -1.
                val selectedIndex = resp.data?.indexOfFirst { it.value == definition } ?: -1
                // Null data falls back to an empty list; picking an item switches the resolution
                // of camera index 0.
                qualityPopup?.attach(
                    resp.data ?: mutableListOf(),
                    bindView = { context, parent ->
                        LayoutSingleFilterItemBinding.inflate(LayoutInflater.from(context), parent, false)
                    },
                    renderItem = { viewBinding, item, position ->
                        viewBinding.text1.setText(item.asLabelResId())
                    },
                    onItemClick = { item, position ->
                        videoPlayer?.switchVideoResolution(0, item)
                    }
                )?.setSelectedIndex(selectedIndex)?.show()
            }
        }
    }

    /**
     * Only delegates to the interface default; this view does not change on resolution updates.
     */
    override fun onUpdateLiveResolutions(cameraIndex: Int, resolutions: LiveResolutions) {
        super<IControlComponent>.onUpdateLiveResolutions(cameraIndex, resolutions)
    }

    /**
     * The capture, video chat and visibility callbacks below need no reaction from this component.
     */
    override fun onStartAudioCapture() {}

    override fun onStartVideoCapture() {}

    override fun onStopAudioCapture() {}

    override fun onStopVideoCapture() {}

    override fun onSupportVideoChat() {}

    override fun onVideoCaptureError(code: Int, message: String) {}

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {}
}
