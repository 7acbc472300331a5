/*
 * Runs a video call screen that shows the device's live video in one box and the phone camera
 * preview in another, and swaps which box fills the screen when the small one is tapped.
 * initMediaRender connects a DeviceLiveMediaSource to a DeviceMediaRender drawn in the video box,
 * and configureMediaRenderCaptor attaches the camera preview; each builds its object once and then
 * reuses it. play turns the stream on and shows the loading indicator until a bitrate report or
 * the first rendered frame reaches toPlayingStatus, which marks playback started, fires
 * onPlayingCallback and pushes the mute state to the component. The other player controls forward
 * to the render or the media source, and screenshots and recordings are saved under the DCIM
 * folder.
 */
package com.braradex.app.device.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.icu.text.DecimalFormat
import android.net.Uri
import android.os.Environment
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.util.Consumer
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import coil.load
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.braradex.app.device.databinding.LayoutCallVideoPlayerViewBinding
import com.braradex.app.device.utils.ScreenConfigure
import com.braradex.app.device.utils.formatTime
import com.braradex.core.ui.R
import com.braradex.core.ui.widget.videoplayer.captor.MediaRenderCaptor
import com.braradex.core.ui.widget.videoplayer.controller.IVideoComponentController
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.brirolin.base.toolkit.BitmapUtil
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.render.DeviceScreenRecord
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource
import com.brirolin.core.media.source.impl.live.LiveResolutions
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as a single-camera IVideoPlayerControl: every cameraIndex argument in this class is
 * ignored.
 */
class VideoCallPlayerView @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  styleAttr: Int = 0,
) : FrameLayout(context, attributeSet, styleAttr), IVideoPlayerControl {

  /**
   * These values record which box currently fills the screen; curType holds one of them.
   */
  companion object {
    // 全屏以手机为主
    const val TYPE_MAIN_MOBILE = 0

    // 全屏以设备为主
    const val TYPE_MAIN_DEVICE = 1
  }

  /**
   * Inflated with attachToParent set to true, so the layout becomes this FrameLayout's child;
   * binding.root is the ConstraintLayout that applyConstraintSet is applied to.
   */
  private val binding =
    LayoutCallVideoPlayerViewBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Stays null until initMediaRender runs, so play, stop and the resolution calls do nothing
   * before then.
   */
  private var deviceLiveMediaSource: DeviceLiveMediaSource? = null

  private var deviceMediaRender: DeviceMediaRender? = null

  /**
   * Only configureMediaRenderCaptor assigns this; callers outside the class can only read it.
   */
  var mediaRenderCaptor: MediaRenderCaptor? = null
    private set

  private var curType = TYPE_MAIN_DEVICE

  /**
   * play and stop reset this to false; the compareAndSet in toPlayingStatus lets the first report
   * after a reset start the playing state.
   */
  private val isPlaying = AtomicBoolean(false)

  var onPlayingCallback: (() -> Unit)? = null

  var component: IVideoComponentController? = null

  // Setter forms of the two properties above, as the call screen uses them; the JVM names differ
  // from the property setters.
  @JvmName("setOnPlayingCallbackBy")
  fun setOnPlayingCallback(callback: () -> Unit) { onPlayingCallback = callback }

  @JvmName("setComponentBy")
  fun setComponent(component: IVideoComponentController?) { this.component = component }

  /**
   * Screenshots and recordings are written to this folder, the DCIM directory on external storage.
   */
  private var albumPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM
  /**
   * A single ConstraintSet is shared by both layout modes; each mode clears both boxes first so
   * that connections from the other mode do not carry over.
   */
  private val applyConstraintSet = ConstraintSet()
  private var rendered = false

  init {
    initClicks()
  }

  /**
   * Tapping the box that is not currently main promotes it; tapping the main box does nothing
   * because of the curType checks.
   */
  private fun initClicks() {
    binding.videoPlayerBox.setOnClickListener {
      if (curType != TYPE_MAIN_DEVICE) {
        toDeviceViewMain()
      }
    }
    binding.cameraPlayerBox.setOnClickListener {
      if (curType != TYPE_MAIN_MOBILE) {
        toMobileViewMain()
      }
    }
  }

  /**
   * Device video becomes full width with height from "H,16:9" (a 1080 px wide parent gives about
   * 607 px) placed 170dp below the status bar; the camera becomes a rounded 90x120dp card at the
   * top right.
   */
  private fun toDeviceViewMain() {
    curType = TYPE_MAIN_DEVICE
    val statusBarHeight = ImmersionBar.getStatusBarHeight(context)
    applyConstraintSet.clear(binding.videoPlayerBox.id)
    applyConstraintSet.clear(binding.cameraPlayerBox.id)
    applyConstraintSet.constrainWidth(binding.videoPlayerBox.id, ConstraintLayout.LayoutParams.MATCH_PARENT)
    applyConstraintSet.constrainHeight(binding.videoPlayerBox.id, 0)
    applyConstraintSet.setDimensionRatio(binding.videoPlayerBox.id, "H,16:9")
    applyConstraintSet.connect(binding.videoPlayerBox.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
    applyConstraintSet.connect(binding.videoPlayerBox.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, statusBarHeight + context.resources.getDimensionPixelSize(R.dimen.dp_170))
    binding.videoPlayerBox.radius = 0f

    applyConstraintSet.constrainWidth(binding.cameraPlayerBox.id, context.resources.getDimensionPixelSize(R.dimen.dp_90))
    applyConstraintSet.constrainHeight(binding.cameraPlayerBox.id, context.resources.getDimensionPixelSize(R.dimen.dp_120))
    applyConstraintSet.connect(binding.cameraPlayerBox.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, statusBarHeight + context.resources.getDimensionPixelSize(R.dimen.dp_24))
    applyConstraintSet.connect(binding.cameraPlayerBox.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, context.resources.getDimensionPixelSize(R.dimen.dp_16))
    binding.cameraPlayerBox.radius = context.resources.getDimensionPixelSize(R.dimen.dp_12).toFloat()

    applyConstraintSet.applyTo(binding.root)

    // Called after applyTo so the render can adapt to the new size of the video box.
    resize()
  }

  /**
   * Mirror of toDeviceViewMain: the device video shrinks to a rounded 160dp-wide 16:9 card (about
   * 90dp tall) at the top right, and the camera fills the parent with square corners.
   */
  private fun toMobileViewMain() {
    curType = TYPE_MAIN_MOBILE
    val statusBarHeight = ImmersionBar.getStatusBarHeight(context)
    applyConstraintSet.clear(binding.videoPlayerBox.id)
    applyConstraintSet.clear(binding.cameraPlayerBox.id)
    applyConstraintSet.constrainWidth(binding.videoPlayerBox.id, context.resources.getDimensionPixelSize(R.dimen.dp_160))
    applyConstraintSet.constrainHeight(binding.videoPlayerBox.id, 0)
    applyConstraintSet.setDimensionRatio(binding.videoPlayerBox.id, "H,16:9")
    applyConstraintSet.connect(binding.videoPlayerBox.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, context.resources.getDimensionPixelSize(R.dimen.dp_16))
    applyConstraintSet.connect(binding.videoPlayerBox.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, statusBarHeight + context.resources.getDimensionPixelSize(R.dimen.dp_24))
    binding.videoPlayerBox.radius = context.resources.getDimensionPixelSize(R.dimen.dp_12).toFloat()

    applyConstraintSet.constrainWidth(binding.cameraPlayerBox.id, ConstraintLayout.LayoutParams.MATCH_PARENT)
    applyConstraintSet.constrainHeight(binding.cameraPlayerBox.id, ConstraintLayout.LayoutParams.MATCH_PARENT)
    applyConstraintSet.connect(binding.cameraPlayerBox.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
    applyConstraintSet.connect(binding.cameraPlayerBox.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
    binding.cameraPlayerBox.radius = 0f

    applyConstraintSet.applyTo(binding.root)
    resize()
  }

  fun initMediaRender(deviceFacade: DeviceFacade) {
    // Only the first call builds the source and render; later calls are ignored, even when they
    // pass a different facade.
    if (deviceLiveMediaSource != null) return
    deviceLiveMediaSource = DeviceLiveMediaSource(deviceFacade).apply {
      onFrameRate = Consumer<Double> { fps ->
        val fpsDecimal = DecimalFormat("#.00").format(fps)
        LogUtils.e("$fpsDecimal FPS")
      }
      // A bitrate report is taken as proof that data is flowing, so it can end the loading state
      // before the first frame is drawn.
      onBitrate = Consumer<Double> { kbps ->
        toPlayingStatus()
        val bpsDecimal = DecimalFormat("#.00").format(kbps)
        LogUtils.e("$bpsDecimal KB/s")
      }
    }
    // The render draws the live source into videoPlayer, filling it and centered.
    DeviceMediaRender(context, deviceLiveMediaSource!!).apply {
      attach(binding.videoPlayer, createCenterLayoutParams())
      // This callback and onBitrate both lead into toPlayingStatus; whichever arrives first sets
      // isPlaying.
      observeFirstFrameRendered {
        // 当第一帧回调的时候，就是真正感知到播放成功。
        LogUtils.e("[first-rendered] ")
        rendered = true
        toPlayingStatus()
        hideLoading()
      }
      renderStatusObserver = object : DeviceMediaRender.RenderStatusObserver {
        override fun onStart() {
          binding.cameraPlayerBox.post {
          }
        }

        override fun onComplete() {
          binding.cameraPlayerBox.post {
          }
        }
      }
      // Stored from inside apply so that the playback, mute and recording methods can reach the
      // render.
      deviceMediaRender = this
      // The recording observer only logs start, duration and completion.
      screenRecord()?.recordStatusObserver = object : DeviceScreenRecord.RecordStatusObserver {
        override fun onStart() {
          LogUtils.e("[RecordStatusObserver][onStart] ")
        }

        override fun onDurationUpdate(duration: Long) {
          LogUtils.e("[RecordStatusObserver][onDurationUpdate] $duration")
        }

        override fun onComplete(success: Boolean, path: String) {
          LogUtils.e("[RecordStatusObserver][onComplete] $success")
        }
      }
    }
  }

  /**
   * Repeat calls return the existing captor and ignore their new arguments; with no
   * screenConfigure the captor gets 320x240 and a null codec type.
   */
  fun configureMediaRenderCaptor(
    deviceFacade: DeviceFacade,
    screenConfigure: ScreenConfigure?,
    supportAEC: Boolean,
  ): MediaRenderCaptor {
    if (mediaRenderCaptor == null) {
      mediaRenderCaptor = MediaRenderCaptor(
        context,
        deviceFacade,
        this,
        supportAEC,
        specifyWidth = screenConfigure?.width ?: 320,
        specifyHeight = screenConfigure?.height ?: 240,
        codecType = screenConfigure?.codecType,
      ).apply {
        // The phone camera preview fills cameraPlayer, centered.
        attachPreview(binding.cameraPlayer, createCenterLayoutParams())
      }
    }
    return mediaRenderCaptor!!
  }

  /**
   * The loading indicator shows for any status other than these three; SUCCESS leaves it
   * unchanged, because toPlayingStatus hides it once data arrives.
   */
  fun updateConnectStatus(status: Status) {
    when (status) {
      Status.SUCCESS -> {
        //Noop
      }

      Status.DISCONNECTED_BY_DEVICE -> {
        hideLoading()
      }

      Status.FAILED -> {
        hideLoading()
      }

      else -> {
        showLoading()
      }
    }
  }

  override fun onUpdateConnectStatus(status: Status) {
  }

  fun setThumbnailImage(path: String?, defaultImg: Int = com.braradex.app.device.R.mipmap.ic_play_default_shot) {
    // Coil loads the image at path into the thumbnail, showing defaultImg as the placeholder.
    binding.imgThumbnail.load(path) {
      placeholder(defaultImg)
    }
  }

  /**
   * Writes the elapsed call time, formatted by formatTime, into the callTimes label.
   */
  fun updateTimes(times: Long) {
    binding.callTimes.text = times.formatTime()
  }

  /**
   * The callback and mute update run only on the false-to-true change; because isPlaying is
   * already true when isMute() runs, the render's real mute state is reported, not false.
   * hideLoading runs on every call.
   */
  private fun toPlayingStatus() {
    if (isPlaying.compareAndSet(false, true)) {
      onPlayingCallback?.invoke()
      component?.run {
        onMute(isMute = isMute())
      }
    }
    hideLoading()
  }

  fun showLoading() {
    binding.videoLoading.visibility = View.VISIBLE
  }

  fun hideLoading() {
    binding.videoLoading.visibility = View.GONE
  }

  /**
   * LayoutParams here is FrameLayout.LayoutParams, which is why gravity can be set.
   */
  private fun createCenterLayoutParams(): LayoutParams {
    return LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    ).apply {
      gravity = Gravity.CENTER
    }
  }

  override fun pause() = Unit

  override fun resume() = Unit

  /**
   * Clearing isPlaying and showing loading means the next bitrate report or first frame fires
   * onPlayingCallback again for this play cycle.
   */
  override fun play() {
    binding.videoPlayerBox.visibility = View.VISIBLE
    deviceLiveMediaSource?.enableProduce(true)
    deviceMediaRender?.play(true)
    isPlaying.set(false)
    showLoading()
  }

  override fun seekTo(time: Long) {
  }

  /**
   * Also stops the camera captor; the loading indicator's visibility is left as it is.
   */
  override fun stop() {
    deviceLiveMediaSource?.enableProduce(false)
    deviceMediaRender?.play(false)
    mediaRenderCaptor?.stop()
    isPlaying.set(false)
  }

  override fun isPlaying(cameraIndex: Int): Boolean = isPlaying.get()

  override fun startScreenRecord(cameraIndex: Int) {
    // The check prevents a second start while a recording is running.
    if (!isScreenRecording()) {
      deviceMediaRender?.screenRecord()?.start()
    }
  }

  override fun stopScreenRecord(cameraIndex: Int) {
    if (isScreenRecording()) {
      // The file name is TG- followed by the current epoch milliseconds.
      val file = File(albumPath, "TG-${System.currentTimeMillis()}.mp4")
      deviceMediaRender?.screenRecord()?.finish(file.absolutePath) {

      }
    }
  }

  override fun isScreenRecording(cameraIndex: Int): Boolean {
    return deviceMediaRender?.screenRecord()?.isStarted ?: false
  }

  /**
   * If the render returns no bitmap, nothing is saved and neither component callback runs.
   */
  override fun screenshot(cameraIndex: Int) {
    deviceMediaRender?.run {
      screenshot()?.let { bitmap ->
        val file = File(albumPath, "TG-${System.currentTimeMillis()}.jpg")
        BitmapUtil.saveBitmapToFile(file, bitmap, Bitmap.CompressFormat.JPEG)
        // Whether the file exists afterwards decides success; on success the media scanner
        // broadcast lets gallery apps find the new JPEG.
        if (file.exists()) {
          val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
          mediaScanIntent.data = Uri.fromFile(file)
          context.sendBroadcast(mediaScanIntent)
          component?.onScreenShotSuccess(file = file)
        } else {
          component?.onScreenShotFailed()
        }
      }
    }
  }

  override fun setPtzCameraIndex(index: Int) {
  }

  override fun setRecordDataSource(cameraIndex: Int, dataSource: CloudVideoIndex.Record) {
  }

  /**
   * Ignored while not playing; when playing, the component is told the requested mute value.
   */
  override fun mute(cameraIndex: Int, mute: Boolean) {
    if (!isPlaying()) return
    deviceMediaRender?.mute(mute)
    component?.onMute(isMute = mute)
  }

  /**
   * Reports false while not playing, whatever the render's own muted flag says.
   */
  override fun isMute(cameraIndex: Int): Boolean {
    return if (isPlaying()) {
      deviceMediaRender?.muted ?: false
    } else false
  }

  override fun setSpeed(cameraIndex: Int, speed: Speed) {
  }

  override fun currentSpeed(cameraIndex: Int): Speed {
    return Speed.x1
  }

  override fun resize() {
    deviceMediaRender?.resize()
  }

  override fun isRendered(): Boolean {
    return false
  }

  override fun querySupportedResolutions(
    cameraIndex: Int,
    callback: Consumer<Resp<List<LiveResolutions>>>,
  ) {
    // The callback never runs if initMediaRender has not been called.
    deviceLiveMediaSource?.querySupportedResolutions(callback)
  }

  override fun currentVideoResolution(cameraIndex: Int): Int {
    // Returns -1 when no media source exists.
    return deviceLiveMediaSource?.currentVideoResolution() ?: -1
  }

  override fun switchVideoResolution(cameraIndex: Int, resolution: LiveResolutions) {
    // The source is switched by the resolution's numeric value, then the component is told which
    // entry is now active.
    deviceLiveMediaSource?.switchVideoResolution(resolution.value)
    component?.onUpdateLiveResolutions(resolutions = resolution)
  }

  override fun queryCurrentVideoResolutions(cameraIndex: Int, callback: (resolution: LiveResolutions) -> Unit) {
    // Fetches the supported list, then calls back for each entry whose value equals the current
    // resolution; if the query fails or nothing matches, the callback never runs.
    deviceLiveMediaSource?.querySupportedResolutions {
      if (it.success) {
        val value = currentVideoResolution()
        it.data?.forEach {  resolution ->
          if (resolution.value == value) {
            callback.invoke(resolution)
            component?.onUpdateLiveResolutions(resolutions = resolution)
          }
        }
      }
    }
  }
}
