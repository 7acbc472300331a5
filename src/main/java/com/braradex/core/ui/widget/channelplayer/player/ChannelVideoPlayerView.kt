/*
 * Multi-channel video player view that inflates a fixed layout and splits its work between two
 * collaborators. A render delegate handles playback, PTZ, recording, screenshots and resolution. A
 * view delegate handles channel layout, fullscreen and per-camera thumbnails. Most public methods
 * forward directly to one of them; the setup calls and the fullscreen toggles use both. Setup must
 * call initDeviceFacade and setVideoController before createRender or switch, which throw
 * otherwise. The render delegate's first-frame event is passed on to an external listener and to
 * the view delegate.
 */
package com.braradex.core.ui.widget.channelplayer.player

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.util.Consumer

import com.braradex.core.ui.databinding.LayoutChannelVideoPlayerViewBinding
import com.braradex.core.ui.widget.channelplayer.controller.BaseChannelVideoController
import com.braradex.core.ui.widget.channelplayer.render.BaseChannelMediaRender
import com.braradex.core.ui.widget.channelplayer.render.ChannelMediaRenderDelegate
import com.braradex.core.ui.widget.videoplayer.controller.IPtzInstruction
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.braradex.core.ui.widget.videoplayer.exception.PlayerException
import com.braradex.core.ui.widget.videoplayer.render.IMediaRenderChange
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.core.universal.instructions.Coordinate
import com.brirolin.core.universal.instructions.PtzInstruction

class ChannelVideoPlayerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0
) : FrameLayout(context, attributeSet, styleAttr), IChannelController, IMediaRenderChange,
    IVideoPlayerControl, IPtzInstruction {

    /**
     * Inflated with attachToParent set to true, so the channel views are children of this
     * FrameLayout as soon as construction finishes.
     */
    private val binding: LayoutChannelVideoPlayerViewBinding =
        LayoutChannelVideoPlayerViewBinding.inflate(LayoutInflater.from(context), this, true)

    var observeFirstFrameRendered: ((Int) -> Unit)? = null

    /**
     * Lazy, but the delegate initializer below reads it during construction, so it is created then
     * rather than on the first playback call.
     */
    private val renderDelegate: ChannelMediaRenderDelegate by lazy {
        ChannelMediaRenderDelegate(context).apply {
            // Each first-frame event goes to the public listener first, then to the view delegate;
            // the delegate field is read when the event fires, not when this lambda is built.
            observeFirstFrameRendered = {
                this@ChannelVideoPlayerView.observeFirstFrameRendered?.invoke(it)
                this@ChannelVideoPlayerView.delegate.observeFirstFrameRendered(it)
            }
        }
    }

    /**
     * Built eagerly with the same binding and render delegate, so both collaborators work on the
     * same inflated channel views.
     */
    internal val delegate: ChannelVideoPlayerViewDelegate =
        ChannelVideoPlayerViewDelegate(this, binding, renderDelegate).apply {
            // Forwards layout changes to onLayoutStyleChange, which is read at call time, so
            // assigning that property later still takes effect.
            setOnLayoutStyleChange {
                this@ChannelVideoPlayerView.onLayoutStyleChange?.invoke(it)
            }
        }

    val channelCount get() = delegate.channelCount

    val currentChannelIndex: Int
        get() = delegate.currentChannelIndex()

    /**
     * The render side is initialized before the layout side, with the same facade and channel
     * count.
     */
    override fun initDeviceFacade(facade: DeviceFacade, channelCount: Int) {
        renderDelegate.initDeviceFacade(facade, channelCount)
        delegate.initDeviceFacade(facade, channelCount)
    }

    /**
     * Order matters: the render delegate gets the controller, the controller is pointed back at
     * this view as its player, then the view delegate stores it; createRender and switch check
     * that stored controller.
     */
    override fun setVideoController(controller: BaseChannelVideoController) {
        renderDelegate.setVideoComponentController(controller)
        controller.setMediaPlayer(this)
        delegate.setVideoController(controller)
    }

    var onLayoutStyleChange: ((LayoutStyle) -> Unit)? = null

    override fun updateLayoutStyle(style: LayoutStyle) = delegate.updateLayoutStyle(style)

    override fun expand() = delegate.expand()

    override fun collapse() = delegate.collapse()

    override fun openPIP() = delegate.openPIP()

    override fun currentChannelIndex(): Int = delegate.currentChannelIndex()

    /**
     * Sets the same image on all three channel views in the binding, whatever channelCount is;
     * setCameraIndexThumbnail targets a single camera.
     */
    fun setThumbnail(path: String, placeholder: Int) {
        binding.channel0.setThumbnail(path, placeholder)
        binding.channel1.setThumbnail(path, placeholder)
        binding.channel2.setThumbnail(path, placeholder)
    }

    fun setCameraIndexThumbnail(cameraIndex: Int, path: String, placeholder: Int) =
        delegate.setCameraIndexThumbnail(cameraIndex, path, placeholder)

    override fun turnTo(index: Int?, coordinate: Coordinate?) =
        renderDelegate.turnTo(index, coordinate)

    override fun move(cmd: PtzInstruction.Direction, cameraIndex: Int) =
        renderDelegate.move(cmd, cameraIndex)

    override fun ptzCurrent(callback: Consumer<Resp<PtzInstruction.PtzPosition>>) =
        renderDelegate.ptzCurrent(callback)

    override fun onUpdateConnectStatus(status: Status) =
        renderDelegate.onUpdateConnectStatus(status)

    override fun isRendered(): Boolean = renderDelegate.isRendered()

    override fun play() {
        renderDelegate.play()
    }

    override fun resume() {
        renderDelegate.resume()
    }

    override fun pause() {
        renderDelegate.pause()
    }

    override fun stop() {
        renderDelegate.stop()
    }

    override fun isPlaying(cameraIndex: Int): Boolean = renderDelegate.isPlaying(cameraIndex)

    /**
     * For the recording, screenshot and resolution calls here and below, the cameraIndex argument
     * is not used and the channel currently selected by the view delegate is passed instead.
     * Example: startScreenRecord(2) while channel 0 is current records channel 0.
     */
    override fun startScreenRecord(cameraIndex: Int) =
        renderDelegate.startScreenRecord(delegate.currentChannelIndex())

    override fun stopScreenRecord(cameraIndex: Int) =
        renderDelegate.stopScreenRecord(delegate.currentChannelIndex())

    override fun isScreenRecording(cameraIndex: Int): Boolean =
        renderDelegate.isScreenRecording(delegate.currentChannelIndex())

    fun screenshotThumbnail(cameraIndex: Int, callback: (Bitmap?) -> Unit) =
        renderDelegate.screenshotThumbnail(cameraIndex, callback)

    override fun screenshot(cameraIndex: Int) = renderDelegate.screenshot(delegate.currentChannelIndex())

    override fun mute(cameraIndex: Int, mute: Boolean) = renderDelegate.mute(cameraIndex, mute)

    override fun isMute(cameraIndex: Int): Boolean = renderDelegate.isMute(cameraIndex)

    override fun setSpeed(cameraIndex: Int, speed: Speed) = renderDelegate.setSpeed(cameraIndex, speed)

    override fun currentSpeed(cameraIndex: Int): Speed = renderDelegate.currentSpeed(cameraIndex)

    override fun setRecordDataSource(cameraIndex: Int, dataSource: CloudVideoIndex.Record) =
        renderDelegate.setRecordDataSource(cameraIndex, dataSource)

    /**
     * Stored on both delegates so that getPtzCameraIndex, which reads the view delegate, matches
     * the index the render side uses.
     */
    override fun setPtzCameraIndex(index: Int) {
        delegate.ptzCameraIndex = index
        renderDelegate.setPtzCameraIndex(index)
    }

    fun getPtzCameraIndex(): Int = delegate.ptzCameraIndex

    override fun resize() = renderDelegate.resize()

    override fun seekTo(time: Long) = renderDelegate.seekTo(time)

    override fun querySupportedResolutions(
        cameraIndex: Int, callback: Consumer<Resp<List<LiveResolutions>>>
    ) = renderDelegate.querySupportedResolutions(delegate.currentChannelIndex(), callback)

    override fun currentVideoResolution(cameraIndex: Int): Int =
        renderDelegate.currentVideoResolution(delegate.currentChannelIndex())

    override fun switchVideoResolution(cameraIndex: Int, resolution: LiveResolutions) =
        renderDelegate.switchVideoResolution(delegate.currentChannelIndex(), resolution)

    override fun queryCurrentVideoResolutions(cameraIndex: Int, callback: (LiveResolutions) -> Unit) =
        renderDelegate.queryCurrentVideoResolutions(delegate.currentChannelIndex(), callback)

    /**
     * Throws IllegalArgumentException (message: call setVideoController first) when no controller
     * is set; each created render is handed to the view delegate to build its texture view.
     */
    override fun createRender(type: MediaRenderType, action: ((BaseChannelMediaRender) -> Unit)?) {
        if (delegate.controller == null)
            throw IllegalArgumentException("先调用[setVideoController]")
        renderDelegate.createRender(type) { delegate.createCustomTextureView(it) }
    }

    override fun switch(type: MediaRenderType, action: ((BaseChannelMediaRender) -> Unit)?) {
        if (delegate.controller == null)
            throw IllegalArgumentException("先调用[setVideoController]")
        // Stops any active screen recording on every channel before the render type changes, so no
        // recording carries over the switch.
        repeat(channelCount) {
            if (renderDelegate.isScreenRecording(it))
                renderDelegate.stopScreenRecord(it)
        }
        // The new render is attached to the layout first, then the view delegate records the new
        // type.
        renderDelegate.switch(type) { delegate.attachToRender(it) }
        delegate.switchMediaRenderType(type)
    }

    override fun currentRenderType(): MediaRenderType = renderDelegate.currentRenderType()

    override fun currentLayoutStyle(): LayoutStyle = delegate.currentLayoutStyle()

    var onScreenChangeListener: ((Boolean) -> Unit)? = null
    override fun isScreenFull(): Boolean = delegate.isScreenFull

    override fun enterScreenFull() {
        // The delegate returns true only when the state actually changes, so the listener and the
        // resize run once per real transition and repeated calls do nothing.
        if (delegate.enterScreenFull()) {
            onScreenChangeListener?.invoke(true)
            renderDelegate.resize()
        }
    }

    override fun exitScreenFull() {
        if (delegate.exitScreenFull()) {
            onScreenChangeListener?.invoke(false)
            renderDelegate.resize()
        }
    }

    override fun deviceId(): String? = renderDelegate.deviceId()

    override fun connect() {
        // Runs the interface's default connect before the render delegate connects.
        super<IVideoPlayerControl>.connect()
        renderDelegate.connect()
    }

    override fun connected(): Boolean = renderDelegate.connected()

    fun onError(e: PlayerException) {
        renderDelegate.onError(e)
    }
}
