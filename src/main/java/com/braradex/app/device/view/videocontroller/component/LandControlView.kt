/*
 * Landscape full-screen overlay for a camera player. It shows only while the player is full screen
 * and passes button taps to the attached IVideoPlayerControl: mute, screenshot, record, resolution
 * choice and leaving full screen. It sends PTZ moves from the pan view when the player also
 * implements IPtzInstruction, and it drives talk through the attached ICaptorController. Whenever
 * a panel, popup or talk must stay on screen, it asks the BaseVideoController to stop its
 * fade-out, and it restarts the fade-out afterwards. Player and captor callbacks copy their state
 * into button selection, so setController and both attach methods must run before player, captor
 * and fade actions do anything.
 */
package com.braradex.app.device.view.videocontroller.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.blankj.utilcode.util.SizeUtils
import com.braradex.app.device.databinding.LayoutLandCameraPlayerBinding
import com.braradex.app.device.popup.LandSingleSelectPopup
import com.braradex.app.device.utils.asLabelResId
import com.braradex.app.device.view.videocontroller.OnControlActionListener
import com.braradex.core.ui.ktx.getAppCompatActivity
import com.braradex.core.ui.view.pan.PanView
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorComponent
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorController
import com.braradex.core.ui.widget.videoplayer.controller.BaseVideoController
import com.braradex.core.ui.widget.videoplayer.controller.IControlComponent
import com.braradex.core.ui.widget.videoplayer.controller.IPtzInstruction
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.core.universal.instructions.PtzInstruction
import java.io.File
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reactivecircus.flowbinding.android.view.touches

class LandControlView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styleAttr: Int = 0
) : FrameLayout(context, attributeSet, styleAttr), IControlComponent, ICaptorComponent,
    View.OnTouchListener {

    /**
     * Inflated with attachToParent true, so the layout's children become children of this
     * FrameLayout itself.
     */
    private val binding: LayoutLandCameraPlayerBinding =
        LayoutLandCameraPlayerBinding.inflate(LayoutInflater.from(context), this, true)

    private var controller: BaseVideoController? = null

    private var videoPlayer: IVideoPlayerControl? = null

    private var captor: ICaptorController? = null

    /**
     * Set only through setSupportAEC and read on each talk touch event: false means press-and-hold
     * talk through touchTalk, true means a release toggles talkback.
     */
    private var isSupportAEC: Boolean = false

    var onControlActionListener: OnControlActionListener? = null


    /**
     * Fade animations for the screenshot thumbnail; hideTask is posted 3000 ms after each
     * showShotShow.
     */
    private val showAnim = AlphaAnimation(0f, 1f).apply { duration = 300 }
    private val hideAnim = AlphaAnimation(1f, 0f).apply { duration = 300 }
    private val hideTask = Runnable {
        hideShotShow()
    }

    /**
     * Built on the first showQualityPopup and reused after that, so its dismiss callback is
     * registered once.
     */
    private var qualityPopup: LandSingleSelectPopup? = null

    init {
        // The overlay starts hidden and appears through onScreenChange(true), or through
        // onVisibilityChanged while full screen.
        visibility = GONE
        initClicks()
    }

    private val onGestureListener = object : GestureDetector.OnGestureListener {
        override fun onShowPress(e: MotionEvent) {
        }

        // Returning true keeps the detector receiving the rest of the gesture, which it needs in
        // order to report onSingleTapUp.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        // A tap on a blank area closes an open pan panel and restarts the fade-out. The return
        // reads the selection after that close, so with a player attached it is false in both
        // branches.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            videoPlayer ?: return true
            if (binding.btnYun.isSelected) { // 点击空白处隐藏云台
                binding.btnYun.isSelected = false
                binding.panViewContainer.visibility = View.GONE
                controller?.startFadeOut()
            }
            return binding.btnYun.isSelected
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return false
        }
    }
    /**
     * Fed only by onTouch, which this view registers as its own touch listener in initClicks.
     */
    private val gestureDetector = GestureDetector(context, onGestureListener)


    @SuppressLint("CheckResult")
    private fun initClicks() {
        setOnTouchListener(this)

        binding.btnScreenChange.setOnClickListener {
            videoPlayer?.exitScreenFull()
        }

        binding.floatInfo.setOnClickListener {

        }

        binding.btnMute.setOnClickListener {
            videoPlayer?.let {
                // Flips the mute state of camera index 0, using the player's current state for
                // that index.
                it.mute(0, !it.isMute(0))
            }
        }

        binding.btnScreenShot.setOnClickListener {
            // The screenshot runs only inside the permission-check callback; the result arrives
            // later through onScreenShotSuccess.
            onControlActionListener?.onPermissionCheck("STORAGE") {
                videoPlayer?.screenshot()
            }
        }

        binding.btnScreenRecord.setOnClickListener {
            onControlActionListener?.onPermissionCheck("STORAGE") {
                videoPlayer?.let {
                    // Acts as a toggle; only the start branch begins the controls' fade-out, and
                    // onScreenRecord mirrors the recording state onto the button.
                    if (it.isScreenRecording()) {
                        it.stopScreenRecord()
                    } else {
                        controller?.startFadeOut()
                        it.startScreenRecord()
                    }
                }
            }
        }

        // The button's selection mirrors the pan panel's visibility. While the panel is open, the
        // fade-out is stopped so the controls stay up.
        binding.btnYun.setOnClickListener {
            if (it.isSelected) {// 云台按钮 -->隐藏云台
                controller?.startFadeOut()
                binding.panViewContainer.visibility = View.GONE
                it.isSelected = false
            } else {
                it.isSelected = true
                binding.panViewContainer.visibility = View.VISIBLE
                controller?.stopFadeOut()
            }
        }

        //云台中心与云台控制的点击必须事件互斥
        binding.yunPan.setOnPositionChange(object : PanView.OnPositionChangeListener {
            override fun onLongPress(position: Int) {
                // Position 5 is the centre and sends nothing. Positions 1, 2 and 3 map to LEFT, UP
                // and RIGHT, and any other value falls to DOWN.
                if (position == 5) return
                // If the player does not implement IPtzInstruction, the cast yields null and no
                // move is sent.
                val ptz: IPtzInstruction? = videoPlayer as? IPtzInstruction
                ptz?.apply {
                    val direction: PtzInstruction.Direction =
                        if (position == 1) {
                            PtzInstruction.Direction.LEFT
                        } else if (position == 2) {
                            PtzInstruction.Direction.UP
                        } else if (position == 3) {
                            PtzInstruction.Direction.RIGHT
                        } else {
                            PtzInstruction.Direction.DOWN
                        }
                    move(direction)
                }
            }

            // A release after a long press sends STOP to end the continuous move started in
            // onLongPress; a plain tap sends a single SHORT step instead, or nothing on the
            // centre (5).
            override fun onClickUp(position: Int, isLongPress: Boolean) {
                val ptz: IPtzInstruction? = videoPlayer as? IPtzInstruction
                if (isLongPress) {
                    ptz?.move(PtzInstruction.Direction.STOP)
                } else if (position != 5) {
                    val direction: PtzInstruction.Direction =
                        if (position == 1) {
                            PtzInstruction.Direction.SHORT_LEFT
                        } else if (position == 2) {
                            PtzInstruction.Direction.SHORT_UP
                        } else if (position == 3) {
                            PtzInstruction.Direction.SHORT_RIGHT
                        } else {
                            PtzInstruction.Direction.SHORT_DOWN
                        }
                    ptz?.move(direction)
                }
            }
        })


        // The touch flow's listener calls performClick on every event of a gesture, so talk is
        // driven from the flow alone: with AEC support a tap toggles talkback on its release.
        // 不支持回声消除时按住说话
        context.getAppCompatActivity()?.let { activity ->
            binding.btnTalk.touches()
                .onEach {
                    // Without AEC, every event of the gesture reaches touchTalk. With AEC, only
                    // ACTION_UP counts, so one tap toggles talkback.
                    if (!isSupportAEC) {
                        touchTalk(it)
                    } else if (it.actionMasked == MotionEvent.ACTION_UP) {
                        // Unlike touchStartTalk, this branch ignores the Boolean handed to the
                        // permission callback.
                        onControlActionListener?.onPermissionCheck("AUDIO") {
                            captor?.talkback()
                        }
                    }
                }
                .launchIn(activity.lifecycleScope)
        }

        binding.btnQuality.setOnClickListener {
            showQualityPopup()
        }

        binding.btnBack.setOnClickListener {
            videoPlayer?.exitScreenFull()
        }
    }

    private fun touchTalk(touchEvent: MotionEvent) {
        // Masking drops the pointer-index bits so DOWN and UP match. CANCEL also stops talk, so an
        // interrupted hold does not leave the microphone open.
        when (touchEvent.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                touchStartTalk()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                captor?.stopTalk()
            }
        }
    }

    private fun touchStartTalk() {
        onControlActionListener?.onPermissionCheck("AUDIO") {
            // Keeps the controls shown for the whole talk; onTalkbackEnd restarts the fade-out.
            // startTalk runs only when the callback's Boolean is false.
            controller?.stopFadeOut()
            if (!it) {
                captor?.startTalk()
            }
        }
    }

    private fun showQualityPopup() {
        // The popup needs an AppCompatActivity for its builder and host lifecycle; without one,
        // qualityPopup stays null and the later attach is skipped.
        if (qualityPopup == null) {
            context.getAppCompatActivity()?.let { activity ->
                qualityPopup = XPopup.Builder(activity)
                    .isViewMode(true)
                    .borderRadius(SizeUtils.dp2px(12f))
                    .customHostLifecycle(activity.lifecycle)
                    .setPopupCallback(object : SimpleCallback() {
                        // Closing the popup by any means restarts the fade-out that the success
                        // branch below stopped.
                        override fun onDismiss(popupView: BasePopupView?) {
                            super.onDismiss(popupView)
                            controller?.startFadeOut()

                        }
                    })
                    .asCustom(
                        LandSingleSelectPopup(activity)
                    ) as LandSingleSelectPopup
            }
        }

        // The query answers asynchronously. On success, the index of the player's current
        // resolution is looked up in the list: with data [A, B, C] and current B the index is 1,
        // and it is -1 when there is no match or the data is null.
        videoPlayer?.querySupportedResolutions { res ->
            if (res.success) {
                controller?.stopFadeOut()
                val currentRes = videoPlayer!!.currentVideoResolution()
                val index = res.data?.indexOfFirst { it.value == currentRes } ?: -1


                qualityPopup?.attach(res.data ?: arrayListOf(),
                    parseLabel = {
                        context.getString(it.asLabelResId())
                    },
                    onItemClick = { resolution, _ ->
                        videoPlayer?.switchVideoResolution(0, resolution)
                    })?.setSelectedIndex(index)?.show()
            }
        }
    }

    /**
     * Stored so the buttons and popups can stop and restart the controller's fade-out.
     */
    override fun setController(controller: BaseVideoController) {
        super.setController(controller)
        this.controller = controller
    }

    override fun attach(videoPlayer: IVideoPlayerControl) {
        this.videoPlayer = videoPlayer
    }

    override fun getView(): View {
        return this
    }

    /**
     * Ignored when no player is attached, when the player is not full screen, or while audio is
     * being captured, so the overlay stays as it is during talk. The animation runs only when
     * visibility actually changes.
     */
    override fun onVisibilityChanged(isDoVisible: Boolean, anim: Animation) {
        videoPlayer ?: return
        if (!videoPlayer!!.isScreenFull()) return
        // 正在采集音频
        if (captor?.isAudioCapturing() == true) {
            return
        }
        if (isDoVisible) {
            if (this.visibility != VISIBLE) {
                this.visibility = VISIBLE
                startAnimation(anim)
            }
        } else {
            if (this.visibility == VISIBLE) {
                this.visibility = GONE
                startAnimation(anim)
            }
        }
    }

    /**
     * Leaving full screen also closes the pan panel and clears its button, so the next full-screen
     * entry starts with the panel closed.
     */
    override fun onScreenChange(isFullScreen: Boolean) {
        super.onScreenChange(isFullScreen)
        visibility = if (isFullScreen) {
            VISIBLE
        } else {
            GONE
        }
        if (!isFullScreen) {
            // 状态复原
            binding.btnYun.isSelected = false
            binding.panViewContainer.visibility = GONE
        }
    }

    /**
     * The FPS text is kept up to date, but the label itself stays GONE.
     */
    override fun onFrameRate(cameraIndex: Int, rate: String) {
        super.onFrameRate(cameraIndex, rate)
        binding.tvFps.visibility = GONE
        binding.tvFps.text = "$rate FPS"

    }

    override fun onMute(cameraIndex: Int, isMute: Boolean) {
        super.onMute(cameraIndex, isMute)
        binding.btnMute.isSelected = isMute
    }

    /**
     * The thumbnail appears only in full screen. Coil loads the saved file into videoShotShow with
     * 6 dp rounded corners, and the view is shown at once, before the load finishes.
     */
    override fun onScreenShotSuccess(cameraIndex: Int, file: File) {
        super.onScreenShotSuccess(cameraIndex, file)
        videoPlayer ?: return
        if (!videoPlayer!!.isScreenFull()) return
        // 显示缩略图
        binding.videoShotShow.let {
            val loader = Coil.imageLoader(it.context)
            val build = ImageRequest.Builder(it.context).data(file).target(it)
            build.transformations(RoundedCornersTransformation(SizeUtils.dp2px(6f).toFloat()))
            loader.enqueue(build.build())

            showShotShow()
        }
    }

    private fun showShotShow() {
        // Removing the pending hide first means a second shot within 3 s restarts the timer
        // instead of letting the older hide cut it short.
        removeCallbacks(hideTask)
        binding.videoShotShow.startAnimation(showAnim)
        binding.videoShotShow.visibility = VISIBLE
        postDelayed(hideTask, 3000)
    }

    private fun hideShotShow() {
        // Clears any pending hide so a direct call is not followed by a second, redundant hide.
        removeCallbacks(hideTask)
        binding.videoShotShow.startAnimation(hideAnim)
        binding.videoShotShow.visibility = GONE
    }


    override fun onScreenRecord(cameraIndex: Int, isRecording: Boolean) {
        super.onScreenRecord(cameraIndex, isRecording)
        binding.btnScreenRecord.isSelected = isRecording
    }


    override fun onRenderChange(cameraIndex: Int, type: MediaRenderType) {
        super.onRenderChange(cameraIndex, type)
        // Talk, quality and pan controls exist only for the LIVE render type and are hidden for
        // every other type.
        binding.btnTalk.visibility = if (type == MediaRenderType.LIVE) VISIBLE else GONE
        binding.btnQuality.visibility = if (type == MediaRenderType.LIVE) VISIBLE else GONE
        binding.yunPan.visibility = if (type == MediaRenderType.LIVE) VISIBLE else GONE
    }

    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        // The detector's result decides consumption; with a player attached, onSingleTapUp reports
        // false.
        return gestureDetector.onTouchEvent(motionEvent)
    }

    override fun attach(captor: ICaptorController) {
        this.captor = captor
    }

    override fun onStartAudioCapture() {

    }

    override fun onStopAudioCapture() {
    }

    override fun onStartVideoCapture() {

    }

    override fun onStopVideoCapture() {

    }

    /**
     * Mirrors the captor's talkback state onto the talk button.
     */
    override fun onTalkbackStart() {
        binding.btnTalk.isSelected = true
    }

    override fun onTalkbackEnd() {
        binding.btnTalk.isSelected = false
        // Pairs with the stopFadeOut in touchStartTalk, so the controls can hide again once talk
        // ends.
        controller?.startFadeOut()

    }

    override fun onSupportVideoChat() {

    }

    /**
     * Can change at any time; the talk flow reads it again on each touch event.
     */
    override fun setSupportAEC(isSupport: Boolean) {
        isSupportAEC = isSupport
    }

    override fun onUpdateLiveResolutions(cameraIndex: Int, resolutions: LiveResolutions) {
        super.onUpdateLiveResolutions(cameraIndex, resolutions)
    }

    override fun onVideoCaptureError(code: Int, message: String) {
    }
}
