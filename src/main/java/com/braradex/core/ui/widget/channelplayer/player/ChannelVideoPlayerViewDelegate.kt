package com.braradex.core.ui.widget.channelplayer.player

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ui.databinding.LayoutChannelVideoPlayerViewBinding
import com.braradex.core.ui.widget.channelplayer.controller.BaseChannelVideoController
import com.braradex.core.ui.widget.channelplayer.controller.IChannelGestureVideoController
import com.braradex.core.ui.widget.channelplayer.render.BaseChannelMediaRender
import com.braradex.core.ui.widget.channelplayer.render.ChannelMediaRenderDelegate
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.braradex.core.ui.widget.videoplayer.textureview.ZoomableTextureView
import com.brirolin.core.device.facade.DeviceFacade

/**
 * The layout side of [ChannelVideoPlayerView]: places the channel views for each [LayoutStyle]
 * and for full screen, keeps the selected channel, attaches the channel renders to their views,
 * and shows and fades out the controller (as its [IChannelGestureVideoController]).
 *
 * - EXPAND (also NONE and IDLE): every channel, stacked, 16:9 each; the selected one is framed.
 * - COLLAPSE: the selected channel only.
 * - PIP: the selected channel, with the next one as a small draggable window over its top end
 *   corner; tapping the small window swaps the two.
 * - Full screen: the selected channel fills the view.
 */
internal class ChannelVideoPlayerViewDelegate(
    private val view: ChannelVideoPlayerView,
    private val binding: LayoutChannelVideoPlayerViewBinding,
    private val renderDelegate: ChannelMediaRenderDelegate
) : IChannelGestureVideoController {

    companion object {
        private const val FADE_OUT_DELAY = 5000L
        private const val ANIMATION_DURATION = 300L
        private const val PIP_WIDTH_PERCENT = 0.35f
        private const val RATIO = "H,16:9"
    }

    private val channels: List<ChannelPlayerContainerView> =
        listOf(binding.channel0, binding.channel1, binding.channel2)

    var channelCount: Int = 1
        private set

    var controller: BaseChannelVideoController? = null
        private set

    var ptzCameraIndex: Int = 0

    var isScreenFull: Boolean = false
        private set

    private var layoutStyle: LayoutStyle = LayoutStyle.IDLE
    private var selected: Int = 0
    private var renderType: MediaRenderType = MediaRenderType.NONE
    private var onLayoutStyleChange: ((LayoutStyle) -> Unit)? = null
    private val textures = mutableListOf<Pair<Int, ZoomableTextureView>>()

    private val handler = Handler(Looper.getMainLooper())
    private var showing = true
    private val fadeOut = Runnable { hide() }

    private var downRawX = 0f
    private var downRawY = 0f
    private var downTranslationX = 0f
    private var downTranslationY = 0f

    private val motionListener = object : ChannelPlayerContainerView.OnMotionEventListener {
        override fun onSingleTapUp(containerView: ChannelPlayerContainerView) {
            onChannelTap(containerView.cameraIndex)
        }

        override fun onDown(e: MotionEvent, containerView: View): Boolean {
            downRawX = e.rawX
            downRawY = e.rawY
            downTranslationX = containerView.translationX
            downTranslationY = containerView.translationY
            return true
        }

        override fun onMoving(cameraIndex: Int, e: MotionEvent): Boolean {
            // Only the small picture-in-picture window can be dragged.
            if (!isPipMini(cameraIndex)) return false
            val channel = channels[cameraIndex]
            channel.translationX = downTranslationX + e.rawX - downRawX
            channel.translationY = downTranslationY + e.rawY - downRawY
            binding.orientationView.translationX = channel.translationX
            binding.orientationView.translationY = channel.translationY
            return true
        }

        override fun onMoveFinish(cameraIndex: Int, x: Float, y: Float, view: View) {
            if (!isPipMini(cameraIndex)) return
            // Keeps the window inside the player: its constraints pin it to the top end corner,
            // so it may move left by up to (parent - width) and down by up to (parent - height).
            val parent = binding.channelPlayContainer
            view.translationX = view.translationX.coerceIn(-(view.left.toFloat()), (parent.width - view.right).toFloat())
            view.translationY = view.translationY.coerceIn(-(view.top.toFloat()), (parent.height - view.bottom).toFloat())
            binding.orientationView.translationX = view.translationX
            binding.orientationView.translationY = view.translationY
        }
    }

    init {
        channels.forEachIndexed { index, channel ->
            channel.cameraIndex = index
            channel.onMotionEventListener = motionListener
        }
        applyLayout()
    }

    fun setOnLayoutStyleChange(listener: ((LayoutStyle) -> Unit)?) {
        onLayoutStyleChange = listener
    }

    fun initDeviceFacade(facade: DeviceFacade, channelCount: Int) {
        LogUtils.e("[ChannelVideoPlayerViewDelegate] device ${facade.deviceId}, channels $channelCount")
        this.channelCount = channelCount.coerceIn(1, channels.size)
        if (selected >= this.channelCount) selected = 0
        applyLayout()
    }

    /** Puts the controller over the channels and lets it show and fade out through this object. */
    fun setVideoController(controller: BaseChannelVideoController) {
        this.controller = controller
        binding.controllerContainer.removeAllViews()
        (controller.parent as? ViewGroup)?.removeView(controller)
        binding.controllerContainer.addView(
            controller, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        controller.setGestureVideoController(this)
        controller.onCameraSelectedChange(selected)
        showing = true
        startFadeOut()
    }

    fun currentChannelIndex(): Int = selected

    fun currentLayoutStyle(): LayoutStyle = layoutStyle

    fun updateLayoutStyle(style: LayoutStyle) {
        if (style == layoutStyle) return
        layoutStyle = style
        applyLayout()
        controller?.updateScreenLayoutStyle(style)
        onLayoutStyleChange?.invoke(style)
    }

    fun expand() = updateLayoutStyle(LayoutStyle.EXPAND)

    fun collapse() = updateLayoutStyle(LayoutStyle.COLLAPSE)

    fun openPIP() = updateLayoutStyle(LayoutStyle.PIP)

    fun setCameraIndexThumbnail(cameraIndex: Int, path: String, placeholder: Int) {
        channels.getOrNull(cameraIndex)?.setThumbnail(path, placeholder)
    }

    /** A channel showed its first frame: fit its picture to the view. */
    fun observeFirstFrameRendered(cameraIndex: Int) {
        LogUtils.e("[ChannelVideoPlayerViewDelegate] first frame of camera $cameraIndex")
        renderDelegate.resize()
    }

    /**
     * Creates one player per channel in the render, each drawing on its own zoomable texture view;
     * a tap on a texture acts like a tap on its channel.
     */
    fun createCustomTextureView(render: BaseChannelMediaRender) {
        for (cameraIndex in 0 until channelCount) {
            val texture = ZoomableTextureView(view.context)
                .setOnSingleTipClickListener { onChannelTap(cameraIndex) }
                .setOnZoomStartListener { stopFadeOut() }
            texture.zoomEnabled = !isPipMini(cameraIndex)
            textures.add(cameraIndex to texture)
            render.createRender(cameraIndex, texture)
        }
    }

    /** Attaches every channel player of the render to its channel view. */
    fun attachToRender(render: BaseChannelMediaRender) {
        for (cameraIndex in 0 until channelCount) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
            )
            render.attach(cameraIndex, channels[cameraIndex].playContainer, params)
        }
        render.resize()
    }

    fun switchMediaRenderType(type: MediaRenderType) {
        renderType = type
        LogUtils.e("[ChannelVideoPlayerViewDelegate] render type $type")
    }

    /** Returns true when the view was not full screen before. */
    fun enterScreenFull(): Boolean {
        if (isScreenFull) return false
        isScreenFull = true
        applyLayout()
        controller?.onScreenChange(true)
        return true
    }

    /** Returns true when the view was full screen before. */
    fun exitScreenFull(): Boolean {
        if (!isScreenFull) return false
        isScreenFull = false
        applyLayout()
        controller?.onScreenChange(false)
        return true
    }

    // ---- selection ----

    private fun pipMiniIndex(): Int = if (channelCount > 1) (selected + 1) % channelCount else -1

    private fun isPipMini(cameraIndex: Int): Boolean =
        layoutStyle == LayoutStyle.PIP && !isScreenFull && cameraIndex == pipMiniIndex()

    private fun onChannelTap(cameraIndex: Int) {
        if (cameraIndex != selected && cameraIndex in 0 until channelCount) {
            select(cameraIndex)
        } else {
            toggleShowState()
        }
    }

    private fun select(cameraIndex: Int) {
        selected = cameraIndex
        applyLayout()
        controller?.onCameraSelectedChange(cameraIndex)
        show()
        startFadeOut()
    }

    // ---- layout ----

    private fun applyLayout() {
        val container = binding.channelPlayContainer
        val visible: List<Int> = when {
            isScreenFull || layoutStyle == LayoutStyle.COLLAPSE -> listOf(selected)
            layoutStyle == LayoutStyle.PIP -> listOf(selected, pipMiniIndex()).filter { it >= 0 }
            else -> (0 until channelCount).toList()
        }
        container.layoutParams?.let {
            it.height = if (isScreenFull) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            container.layoutParams = it
        }

        val set = ConstraintSet()
        set.clone(container)
        val parent = ConstraintSet.PARENT_ID
        channels.forEachIndexed { index, channel ->
            set.clear(channel.id)
            set.constrainWidth(channel.id, ConstraintSet.MATCH_CONSTRAINT)
            set.constrainHeight(channel.id, ConstraintSet.MATCH_CONSTRAINT)
            set.setVisibility(channel.id, if (index in visible) View.VISIBLE else View.GONE)
            set.setTranslationZ(channel.id, 0f)
            channel.translationX = 0f
            channel.translationY = 0f
        }
        val main = channels[selected].id
        when {
            isScreenFull -> fill(set, main)
            layoutStyle == LayoutStyle.COLLAPSE -> top16x9(set, main, parent, ConstraintSet.TOP)
            layoutStyle == LayoutStyle.PIP -> {
                top16x9(set, main, parent, ConstraintSet.TOP)
                val mini = pipMiniIndex()
                if (mini >= 0) {
                    val id = channels[mini].id
                    val margin = (8 * view.resources.displayMetrics.density).toInt()
                    set.connect(id, ConstraintSet.TOP, main, ConstraintSet.TOP, margin)
                    set.connect(id, ConstraintSet.END, main, ConstraintSet.END, margin)
                    set.constrainPercentWidth(id, PIP_WIDTH_PERCENT)
                    set.setDimensionRatio(id, RATIO)
                    set.setTranslationZ(id, 4 * view.resources.displayMetrics.density)
                }
            }
            else -> {
                var above = parent
                for (index in visible) {
                    val id = channels[index].id
                    top16x9(set, id, above, if (above == parent) ConstraintSet.TOP else ConstraintSet.BOTTOM)
                    above = id
                }
            }
        }
        frame(set, binding.selectStateView.id,
            if (!isScreenFull && visible.size > 1 && layoutStyle != LayoutStyle.PIP) main else 0)
        // In PIP the orientation view frames the small window.
        val mini = pipMiniIndex()
        frame(set, binding.orientationView.id,
            if (!isScreenFull && layoutStyle == LayoutStyle.PIP && mini >= 0) channels[mini].id else 0)
        set.clear(binding.controllerContainer.id)
        fill(set, binding.controllerContainer.id)
        set.applyTo(container)
        binding.orientationView.translationX = 0f
        binding.orientationView.translationY = 0f

        textures.forEach { (cameraIndex, texture) -> texture.zoomEnabled = !isPipMini(cameraIndex) }
        container.post { renderDelegate.resize() }
    }

    private fun fill(set: ConstraintSet, id: Int) {
        val parent = ConstraintSet.PARENT_ID
        set.constrainWidth(id, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(id, ConstraintSet.MATCH_CONSTRAINT)
        set.connect(id, ConstraintSet.START, parent, ConstraintSet.START)
        set.connect(id, ConstraintSet.END, parent, ConstraintSet.END)
        set.connect(id, ConstraintSet.TOP, parent, ConstraintSet.TOP)
        set.connect(id, ConstraintSet.BOTTOM, parent, ConstraintSet.BOTTOM)
    }

    private fun top16x9(set: ConstraintSet, id: Int, anchor: Int, anchorSide: Int) {
        val parent = ConstraintSet.PARENT_ID
        set.connect(id, ConstraintSet.START, parent, ConstraintSet.START)
        set.connect(id, ConstraintSet.END, parent, ConstraintSet.END)
        set.connect(id, ConstraintSet.TOP, anchor, anchorSide)
        set.setDimensionRatio(id, RATIO)
    }

    /** Lays the overlay [id] exactly over the view [target]; target 0 hides it. */
    private fun frame(set: ConstraintSet, id: Int, target: Int) {
        set.clear(id)
        if (target == 0) {
            set.setVisibility(id, View.GONE)
            set.constrainWidth(id, 0)
            set.constrainHeight(id, 0)
            return
        }
        set.setVisibility(id, View.VISIBLE)
        set.constrainWidth(id, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(id, ConstraintSet.MATCH_CONSTRAINT)
        set.connect(id, ConstraintSet.START, target, ConstraintSet.START)
        set.connect(id, ConstraintSet.END, target, ConstraintSet.END)
        set.connect(id, ConstraintSet.TOP, target, ConstraintSet.TOP)
        set.connect(id, ConstraintSet.BOTTOM, target, ConstraintSet.BOTTOM)
        set.setTranslationZ(id, 5 * view.resources.displayMetrics.density)
    }

    // ---- IChannelGestureVideoController: the controller overlay ----

    override fun show() {
        if (showing) return
        showing = true
        binding.controllerContainer.visibility = View.VISIBLE
        controller?.handleVisibilityChanged(true, AlphaAnimation(0f, 1f).apply { duration = ANIMATION_DURATION })
    }

    override fun hide() {
        stopFadeOut()
        if (!showing) return
        showing = false
        controller?.handleVisibilityChanged(false, AlphaAnimation(1f, 0f).apply { duration = ANIMATION_DURATION })
    }

    override fun toggleShowState() {
        if (showing) {
            hide()
        } else {
            show()
            startFadeOut()
        }
    }

    override fun isShowing(): Boolean = showing

    override fun startFadeOut() {
        handler.removeCallbacks(fadeOut)
        handler.postDelayed(fadeOut, FADE_OUT_DELAY)
    }

    override fun stopFadeOut() {
        handler.removeCallbacks(fadeOut)
    }
}
