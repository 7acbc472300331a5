/*
 * A FrameLayout overlay that a channel player drives as a control component: the player is handed
 * over through attach, and its callbacks then toggle a floating info panel, frame-rate and bitrate
 * labels, battery and signal indicators, and feedback for screenshots and screen recordings. The
 * floating panel is touched only while the player is not full screen, and fade toggles also need
 * multi-play. The host sets the showBattery and showSignal flags, which decide whether battery
 * updates and render-type changes affect those indicators. The last reported recording duration is
 * kept so that a finished recording can be judged too short and deleted. Each screenshot preview
 * is hidden again by a delayed task.
 */
package com.braradex.app.device.view.channelcontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutVideoInnerPortControllerViewBinding
import com.braradex.core.ui.widget.channelplayer.controller.IControlChannelComponent
import com.braradex.core.ui.widget.channelplayer.player.isMultiPlaying
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import java.io.File

class InnerPortChannelControlView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0
) : FrameLayout(context, attributeSet, styleAttr), IControlChannelComponent {

  private val binding = LayoutVideoInnerPortControllerViewBinding.inflate(
    LayoutInflater.from(context), this, true
  )

  /**
   * Latest recording length from onScreenRecordDurationUpdate. It is reset to 0 when recording
   * starts and compared with 1500 when the recording succeeds.
   */
  private var duration: Long = 0

  /**
   * Inside apply, duration resolves to the animation's own duration (300 ms), not this class's
   * field. The same holds for hideAnim.
   */
  private val showAnim = AlphaAnimation(0F, 1F).apply {
    duration = 300
  }

  private val hideAnim = AlphaAnimation(1F, 0F).apply {
    duration = 300
  }

  /**
   * A single Runnable instance, so removeCallbacks can cancel a pending hide before a new one is
   * posted.
   */
  private val hideTask: Runnable = Runnable {
    hideShotShow()
  }

  private var videoPlayer: IVideoPlayerControl? = null

  private var showBattery = false

  private var showSignal = false

  init {
    // The panel stays hidden until the first frame is rendered, the screen mode changes, or the
    // player requests a visibility change.
    binding.floatInfo.visibility = View.GONE
    initClicks()
  }

  private fun initClicks() {
    binding.btnScreenChange.setOnClickListener { videoPlayer?.enterScreenFull() }
    // The empty listener makes the panel clickable, so taps on it are consumed instead of reaching
    // views beneath it.
    binding.floatInfo.setOnClickListener { }
  }


  override fun attach(videoPlayer: IVideoPlayerControl) {
    this.videoPlayer = videoPlayer
  }

  override fun getComponentView(): View {
    return this
  }

  /**
   * Runs only in non-full-screen multi-play. Any running animation is cleared first, and the
   * caller's anim starts only when the visibility actually changes, so repeated calls with the
   * same flag do nothing.
   */
  override fun onVisibilityChanged(isDoVisible: Boolean, anim: Animation) {
    if (videoPlayer?.isScreenFull() == true) return
    if (videoPlayer.isMultiPlaying().not()) return
    binding.floatInfo.clearAnimation()
    if (isDoVisible) {
      if (binding.floatInfo.visibility != View.VISIBLE) {
        binding.floatInfo.visibility = View.VISIBLE
        binding.floatInfo.startAnimation(anim)
      }
    } else {
      if (binding.floatInfo.visibility == View.VISIBLE) {
        binding.floatInfo.visibility = View.GONE
        binding.floatInfo.startAnimation(anim)
      }
    }
  }

  override fun onFirstFrameRendered(cameraIndex: Int) {
    super.onFirstFrameRendered(cameraIndex)
    if (videoPlayer?.isScreenFull() == true) return
    binding.floatInfo.visibility = View.VISIBLE
  }

  override fun onScreenChange(isFullScreen: Boolean) {
    super.onScreenChange(isFullScreen)
    // This clears the animation on the whole view, not only on floatInfo.
    clearAnimation()
    binding.floatInfo.visibility = if (isFullScreen) View.GONE else View.VISIBLE
  }

  override fun onFrameRate(cameraIndex: Int, rate: String) {
    super.onFrameRate(cameraIndex, rate)
    // Only camera index 0 updates the FPS text. Reports from other cameras are ignored.
    if (cameraIndex != 0) return
    binding.tvFps.visibility = View.GONE
    binding.tvFps.text = "$rate FPS"
  }

  override fun onBitrate(cameraIndex: Int, bitrate: String) {
    super.onBitrate(cameraIndex, bitrate)
    // Bitrate from any camera index overwrites the same label.
    binding.tvNetworkSpeed.visibility = View.VISIBLE
    binding.tvNetworkSpeed.text = "$bitrate KB/s"
  }

  override fun onScreenShotFailed(cameraIndex: Int) {
    super.onScreenShotFailed(cameraIndex)
    ToastUtils.showShort(R.string.picture_saved_failed)
  }

  override fun onScreenShotSuccess(cameraIndex: Int, file: File) {
    super.onScreenShotSuccess(cameraIndex, file)
    if (videoPlayer?.isScreenFull() == true) return
    // Coil loads the file asynchronously into the preview with 6 dp corners converted to pixels.
    // The toast and the preview fade-in happen at once, and the image appears when loading
    // finishes.
    binding.videoShotShow.let { shotShow ->
      Coil.imageLoader(shotShow.context).enqueue(ImageRequest.Builder(shotShow.context)
                                              .data(file)
                                              .target(shotShow)
                                              .apply {
                                                transformations(RoundedCornersTransformation(SizeUtils.dp2px(6f).toFloat()))
                                              }
                                              .build())
      ToastUtils.showShort(R.string.picture_saved_successfully)
      showShotShow()
    }
  }

  private fun showShotShow() {
    // Cancelling first restarts the 3000 ms timer, so two quick screenshots keep the preview up
    // for 3 s after the second one.
    removeCallbacks(hideTask)
    binding.videoShotShow.startAnimation(showAnim)
    binding.videoShotShow.visibility = View.VISIBLE
    postDelayed(hideTask, 3000)
  }

  private fun hideShotShow() {
    // Also cancels the queued hide, so a direct call leaves no stale task behind.
    removeCallbacks(hideTask)
    binding.videoShotShow.startAnimation(hideAnim)
    binding.videoShotShow.visibility = View.GONE
  }

  override fun onRenderChange(cameraIndex: Int, type: MediaRenderType) {
    super.onRenderChange(cameraIndex, type)
    // FPS, battery and signal are shown only for LIVE rendering. Battery and signal change only
    // while their flags are on. Otherwise they keep whatever visibility they had.
    binding.tvFps.visibility = if (type == MediaRenderType.LIVE) View.VISIBLE else View.GONE
    if (showBattery) {
      binding.batteryProgress.visibility =
        if (type == MediaRenderType.LIVE) View.VISIBLE else View.GONE
    }
    if (showSignal) {
      binding.signalLevel.visibility =
        if (type == MediaRenderType.LIVE) View.VISIBLE else View.GONE
    }
  }

  override fun onScreenRecordDurationUpdate(cameraIndex: Int, duration: Long) {
    super.onScreenRecordDurationUpdate(cameraIndex, duration)
    this.duration = duration
  }

  override fun onScreenRecord(cameraIndex: Int, isRecording: Boolean) {
    super.onScreenRecord(cameraIndex, isRecording)
    // Resetting at the start keeps a previous recording's length from letting a short one pass the
    // 1500 check.
    if (isRecording) this.duration = 0
  }

  override fun onScreenRecordSuccess(cameraIndex: Int, file: File) {
    super.onScreenRecordSuccess(cameraIndex, file)
    if (videoPlayer?.isScreenFull() == true) return
    // For example, duration 1200 shows the short-time toast and deletes the file. Duration 2000
    // shows the save toast if the file exists, and the failure string if it does not.
    if (duration < 1500) {
      ToastUtils.showShort(R.string.record_short_time)
      FileUtils.delete(file)
    } else {
      ToastUtils.showShort(if (file.exists()) R.string.record_save else R.string.alert_sound_custom_save_failed)
    }
  }

  override fun onScreenRecordFailed(cameraIndex: Int) {
    super.onScreenRecordFailed(cameraIndex)
    if (videoPlayer?.isScreenFull() == true) return
    ToastUtils.showShort(R.string.alert_sound_custom_save_failed)
  }

  override fun showBattery(isShow: Boolean) {
    super.showBattery(isShow)
    this.showBattery = isShow
  }

  override fun showSignal(isShow: Boolean) {
    super.showSignal(isShow)
    this.showSignal = isShow
  }

  override fun updateBattery(batteryLevel: Int) {
    super.updateBattery(batteryLevel)
    // While showBattery is off, the level is dropped rather than stored, so the indicator shows
    // stale data until the next update after it is enabled.
    if (showBattery) binding.batteryProgress.batteryLevel = batteryLevel else return
  }

  override fun updateSignal(networkType: Int, signalLevel: Int) {
    super.updateSignal(networkType, signalLevel)
    // The icon is made visible here whatever the showSignal flag says.
    binding.signalLevel.visibility = View.VISIBLE
    // Lower level values map to fuller signal icons; networkType 2 uses the 4G set
    val icon = when (signalLevel) {
      0 -> {
        if (networkType == 2) R.drawable.ic_global_signal_4g_5 else R.drawable.ic_global_signal_wifi_5
      }

      in 1..20 -> {
        if (networkType == 2) R.drawable.ic_global_signal_4g_4 else R.drawable.ic_global_signal_wifi_4
      }

      in 21..40 -> {
        if (networkType == 2) R.drawable.ic_global_signal_4g_3 else R.drawable.ic_global_signal_wifi_3
      }

      in 41..80 -> {
        if (networkType == 2) R.drawable.ic_global_signal_4g_2 else R.drawable.ic_global_signal_wifi_2
      }

      in 81..100 -> {
        if (networkType == 2) R.drawable.ic_global_signal_4g_1 else R.drawable.ic_global_signal_wifi_1
      }

      else -> {
        if (networkType == 2) R.drawable.ic_global_signal_4g_5 else R.drawable.ic_global_signal_wifi_5
      }
    }
    binding.signalLevel.setImageResource(icon)
  }
}
