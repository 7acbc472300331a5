/*
 * Hosts a set of control components over a video player and keeps them in step with it.
 * setMediaPlayer links the player, registering this controller with it when the player is a
 * MediaRenderDelegate, and attaches every component. Player events arriving through the overridden
 * callbacks are forwarded unchanged to each component in insertion order. show and hide flip
 * isShowing and tell the components and subclasses, while a delayed runnable posted on this view
 * hides the controls after fadeOutTimeout milliseconds unless the timer is restarted.
 */
package com.braradex.core.ui.widget.videoplayer.controller

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderDelegate
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.brirolin.core.media.source.impl.Speed
import java.io.File

abstract class BaseVideoController : FrameLayout, IVideoComponentController {
    /**
     * Both 300 ms animations are only handed to components and onVisibilityChanged; this class
     * never starts them itself.
     */
    private val showAnim = AlphaAnimation(0f, 1f).apply { duration = 300L }
    private val hideAnim = AlphaAnimation(1f, 0f).apply { duration = 300L }
    /**
     * Keys are the components, values tell whether each one's view was added as a child; the
     * linked map keeps insertion order, which is the order components are notified in.
     */
    protected val controlComponents: LinkedHashMap<IControlComponent, Boolean> = linkedMapOf()
    protected var isShowing: Boolean = false
    /**
     * Milliseconds between showing the controls, or restarting the timer, and hiding them; changed
     * only through setDismissTimeout.
     */
    protected var fadeOutTimeout: Long = 4000L
    protected var videoPlayer: IVideoPlayerControl? = null

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0) : super(context, attributeSet, styleAttr) {
        // Runs after this class's properties are set but before any subclass property initializer
        // or constructor body, so overrides must not rely on subclass fields.
        initView()
    }

    protected open fun initView() {
    }

    protected open fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {
    }

    /**
     * Zero or negative values are ignored and the previous timeout kept; a fade-out already
     * pending keeps its old delay, so the new value applies only to timers started afterwards.
     */
    fun setDismissTimeout(timeOut: Long) {
        if (timeOut > 0) {
            fadeOutTimeout = timeOut
        }
    }

    fun setMediaPlayer(videoPlayer: IVideoPlayerControl) {
        this.videoPlayer = videoPlayer
        (videoPlayer as? MediaRenderDelegate)?.setVideoComponentController(this)
        // Components added before the player existed are attached here; ones added later are
        // attached by addControlComponent.
        controlComponents.forEach { it.key.attach(videoPlayer) }
    }

    fun addControlComponent(component: IControlComponent, isInclude: Boolean = true) {
        // Re-adding a component overwrites its flag but keeps its original position in
        // notification order.
        controlComponents[component] = isInclude
        videoPlayer?.let { component.attach(it) }
        component.setController(this)
        val view = component.getView()
        // With isInclude false the component is still tracked and notified but its view is not
        // placed in this layout; with true, a view that already has a parent makes addView throw.
        if (isInclude) {
            addView(view)
        }
        // Subclass hook, run after the component is attached, linked and, when included, added as
        // a child.
        controlComponentConfigure(component)
    }

    fun removeAllControlComponent() {
        // Removes every child view, including any not added through addControlComponent.
        removeAllViews()
        controlComponents.clear()
    }

    protected open fun controlComponentConfigure(component: IControlComponent) {}
    fun toggleShowState() {
        if (isShowing) {
            hide()
        } else {
            show()
        }
    }

    /**
     * Components are told first, then the subclass hook.
     */
    private fun handleVisibilityChanged(isVisible: Boolean, anim: Animation) {
        controlComponents.forEach {
            val component = it.key
            component.onVisibilityChanged(isVisible, anim)
        }
        onVisibilityChanged(isVisible, anim)
    }

    fun show() {
        if (!isShowing) {
            handleVisibilityChanged(true, showAnim)
            startFadeOut()
            // Set only after the callbacks, so during them isShowing still reads false; each
            // appearance starts the timer, e.g. show at 0 ms hides the controls at 4000 ms by
            // default.
            isShowing = true

        }
    }

    fun hide() {
        if (isShowing) {
            // Cancelling first keeps a pending fade-out from firing after a manual hide.
            stopFadeOut()
            handleVisibilityChanged(false, hideAnim)
            isShowing = false
        }
    }

    /**
     * Calls hide, which does nothing if the controls are already hidden.
     */
    protected val fadeOut = Runnable {
        hide()
    }

    fun startFadeOut() {
        // Removing the pending callback first makes repeated calls restart rather than stack the
        // timer: a call 3000 ms after show moves the hide from 4000 ms to 7000 ms with the default
        // timeout.
        stopFadeOut()
        postDelayed(fadeOut, fadeOutTimeout)
    }

    fun stopFadeOut() {
        removeCallbacks(fadeOut)
    }

    override fun onRenderChange(cameraIndex: Int, type: MediaRenderType) {
        controlComponents.forEach { it.key.onRenderChange(cameraIndex, type) }
    }

    open fun onScreenChange(isFullScreen: Boolean) {
        // Restarts the timer so a screen change gives a full timeout of visibility; if the
        // controls are hidden the later hide is a no-op.
        startFadeOut()
        controlComponents.forEach { it.key.onScreenChange(isFullScreen) }
    }

    override fun onFirstFrameRendered(cameraIndex: Int) {
        controlComponents.forEach { it.key.onFirstFrameRendered(cameraIndex) }
    }

    override fun onScreenRecord(cameraIndex: Int, isRecording: Boolean) {

        controlComponents.forEach { it.key.onScreenRecord(cameraIndex, isRecording) }
    }

    override fun onScreenRecordSuccess(cameraIndex: Int, file: File) {
        controlComponents.forEach { it.key.onScreenRecordSuccess(cameraIndex, file) }
    }

    override fun onScreenRecordFailed(cameraIndex: Int) {
        controlComponents.forEach { it.key.onScreenRecordFailed(cameraIndex) }
    }

    override fun onScreenShotSuccess(cameraIndex: Int, file: File) {
        // Restarts the timer like onScreenChange, keeping visible controls up after a screenshot.
        startFadeOut()
        controlComponents.forEach { it.key.onScreenShotSuccess(cameraIndex, file) }
    }

    override fun onScreenShotFailed(cameraIndex: Int) {
        controlComponents.forEach { it.key.onScreenShotFailed(cameraIndex) }
    }

    override fun onFrameRate(cameraIndex: Int, rate: String) {
        controlComponents.forEach { it.key.onFrameRate(cameraIndex, rate) }
    }

    override fun onBitrate(cameraIndex: Int, bitrate: String) {
        controlComponents.forEach { it.key.onBitrate(cameraIndex, bitrate) }
    }

    override fun onRenderStart(cameraIndex: Int) {
        controlComponents.forEach { it.key.onRenderStart(cameraIndex) }
    }

    override fun onRenderComplete(cameraIndex: Int) {
        controlComponents.forEach { it.key.onRenderComplete(cameraIndex) }
    }

    override fun onPlaybackError(cameraIndex: Int, time: Long, code: Int, message: String) {
        controlComponents.forEach { it.key.onPlaybackError(cameraIndex, time, code, message) }
    }

    override fun onPlaybackComplete(cameraIndex: Int, startTime: Long) {
        controlComponents.forEach { it.key.onPlaybackComplete(cameraIndex, startTime) }
    }

    override fun onPlaybackNotData(cameraIndex: Int) {
        // Components receive this event with the camera index.
        controlComponents.forEach { it.key.onPlaybackNotData(cameraIndex) }
    }

    override fun onMute(cameraIndex: Int, isMute: Boolean) {
        controlComponents.forEach { it.key.onMute(cameraIndex, isMute) }
    }

    override fun onSpeed(cameraIndex: Int, speed: Speed) {
        controlComponents.forEach { it.key.onSpeed(cameraIndex, speed) }
    }

    override fun onPlaybackProgress(cameraIndex: Int, curTime: Long, startTime: Long) {
        controlComponents.forEach { it.key.onPlaybackProgress(cameraIndex, curTime, startTime) }
    }

    override fun onPlaybackStart(cameraIndex: Int) {
        controlComponents.forEach { it.key.onPlaybackStart(cameraIndex) }
    }

    override fun onPlaybackFileLose(cameraIndex: Int) {
        controlComponents.forEach { it.key.onPlaybackFileLose(cameraIndex) }
    }

    override fun onPlaybackPause(cameraIndex: Int) {
        controlComponents.forEach { it.key.onPlaybackPause(cameraIndex) }
    }

    override fun onPlaybackResume(cameraIndex: Int) {
        controlComponents.forEach { it.key.onPlaybackResume(cameraIndex) }
    }

    override fun onShowLoading(cameraIndex: Int) {
        controlComponents.forEach { it.key.onShowLoading(cameraIndex) }
    }

    override fun onHideLoading(cameraIndex: Int) {
        controlComponents.forEach { it.key.onHideLoading(cameraIndex) }
    }

    override fun onScreenRecordDurationUpdate(cameraIndex: Int, duration: Long) {
        controlComponents.forEach { it.key.onScreenRecordDurationUpdate(cameraIndex, duration) }
    }
}
