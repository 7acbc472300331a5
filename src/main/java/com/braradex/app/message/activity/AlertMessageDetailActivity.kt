/*
 * Shows one alert message: its snapshot image is loaded with Coil, and when the message carries
 * video, a cloud storage media source is wired into a device renderer so the clip can be played,
 * muted, screenshotted and screen recorded into the DCIM folder. The message field must be set
 * before initView runs, and initView closes the screen if it is not. updateUi then calls
 * initVideoPlayer, which creates mediaSource and deviceMediaRender; most button handlers assume
 * both exist. Playback status comes back through source observers, the first-frame callback and a
 * per-frame consumer, which share AtomicBoolean flags across threads and use runOnUiThread for
 * view changes. A record request only sets downloadVideo and starts playback; the first frame then
 * starts the recorder.
 */
package com.braradex.app.message.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.core.util.Consumer
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.airbnb.mvrx.viewModel
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityAlermMessageDetailBinding
import com.braradex.app.device.utils.formatTime
import com.braradex.app.message.vm.AlertMessageDetailViewModel
import com.braradex.core.common.platform.LatteViewEvents
import com.braradex.core.common.utils.showStoragePermissionByPlay
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.ktx.hideAlphaAnimation
import com.braradex.core.ui.ktx.showAlphaAnimation
import com.brirolin.base.toolkit.BitmapUtil
import com.brirolin.core.cloud.message.Message
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.render.DeviceScreenRecord
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AlertMessageDetailActivity :
    Hilt_AlertMessageDetailActivity<ActivityAlermMessageDetailBinding>() {

    /**
     * Obtained through the Mavericks viewModel delegate; it supplies the device name through
     * getDevice and a loading flag through its state.
     */
    private val vm: AlertMessageDetailViewModel by viewModel()
    private var isFullScreen = false
        set(value) {
            field = value
            changeScreen(value)
        }

    private lateinit var deviceMediaRender: DeviceMediaRender
    /**
     * False until the first video frame after playVideo. The frame consumer flips it with
     * compareAndSet, so its UI switch runs once per playback, and render completion clears it
     * again.
     */
    private val isRender = AtomicBoolean(false)
    /**
     * A pending record request. Whichever of the first-frame callback or the frame consumer wins
     * compareAndSet consumes it, so one request starts the recorder at most once.
     */
    private val downloadVideo = AtomicBoolean(false)
    /**
     * Set on the first rendered frame and cleared when playback completes; screenshot uses it to
     * choose between grabbing a video frame and saving the still image.
     */
    private val isPlaying = AtomicBoolean(false)
    /**
     * Cleared on every data source change and set on onSuccess. If it is still false when fetching
     * completes, the error layout is shown.
     */
    private var cloudStorageFileExits = AtomicBoolean(false)
    /**
     * True between onDataSourceChanged and the source's onComplete. While it is true, the
     * renderer's onComplete is ignored, so the end of a stream during a fetch does not reset the
     * player UI.
     */
    private val cloudStorageObtaining = AtomicBoolean(false)
    private lateinit var mediaSource: CloudStorageMediaSource

    /**
     * Public DCIM directory shared by screenshots, saved stills and recordings, resolved on first
     * use.
     */
    private val albumPath by lazy {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
    }

    /**
     * Blinks the record icon: it fades in over 1000 ms and repeats until clearAnimation, which the
     * first duration update from the recorder calls.
     */
    private val alphaAnimation by lazy {
        AlphaAnimation(0.0f, 1f).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
        }
    }
    /**
     * Latest duration reported by the recorder; stopShotScreen compares it with 1500 to decide
     * whether the recording is kept.
     */
    private var recordDuration: Long = 0L

    @JvmField
    var message: Message? = null

    override fun getStatusColor(): Int = android.R.color.white

    override fun getBinding(inflater: LayoutInflater): ActivityAlermMessageDetailBinding =
        ActivityAlermMessageDetailBinding.inflate(inflater)


    override fun initView() {
        super.initView()
        // Without a message or a deviceId nothing can be loaded, and the later non-null assertions
        // would throw, so the screen closes at once.
        if (message == null || message!!.deviceId == null) {
            finish()
            return
        }
        // A successful device lookup fills both the portrait title and the full-screen back button
        // with the device name; other results are ignored, so those texts stay unchanged.
        vm.getDevice(message!!.deviceId!!).observeOnEach {
            if (it is LatteResult.Success) {
                binding.titleBar.setLeftTitle(it.data.name)
                binding.btnBack.text = it.data.name
            }
        }
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                finish()
            }
        })
        // The portrait buttons and the btnControl* buttons of the full-screen bar share handlers;
        // changeScreen shows the btnControl* set only in full-screen.
        debouncedClicks(binding.btnPlay) { playVideo() }
        debouncedClicks(binding.btnDownload) { download() }
        debouncedClicks(binding.btnMute) { switchAudio() }
        debouncedClicks(binding.btnScreenShot) { screenshot() }
        debouncedClicks(binding.btnScreenRecord) { startScreenRecord() }

        debouncedClicks(binding.btnControlDownload) { download() }
        debouncedClicks(binding.btnControlMute) { switchAudio() }
        debouncedClicks(binding.btnControlScreenShot) { screenshot() }
        debouncedClicks(binding.btnControlScreenRecord) { startScreenRecord() }

        // The loading indicator follows the view model's isLoading state on every state emission.
        vm.onEach { state ->
            toggleLoading(state.isLoading)
        }

        // Events are collected for as long as the activity's lifecycle scope lives, and each one
        // is passed to handleViewEvent.
        lifecycleScope.launch {
            vm.viewEvents.stream()
                .collect {
                    handleViewEvent(it)
                }
        }
    }

    override fun initClicks() {
        super.initClicks()
        // The button's selected state mirrors the current mode, so the new mode is its inverse;
        // changeScreen then writes the selected state back.
        debouncedClicks(binding.btnScreenChange) { view ->
            isFullScreen = !view.isSelected
        }
        // The back button in the full-screen top bar returns to portrait and clears the toggle's
        // selected state first.
        debouncedClicks(binding.btnBack) {
            binding.btnScreenChange.isSelected = false
            isFullScreen = false
        }

        // Each finger release on the video area toggles the control bars. Returning true consumes
        // every touch event, so the layout keeps receiving the gesture up to ACTION_UP.
        binding.contentLayout.setOnTouchListener { v, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> {
                    showAndHideControlBar()
                }

                else -> {}
            }
            true
        }

        // Swallow clicks on the control bars so they do not reach the content layout
        debouncedClicks(binding.controlBar) {}
        debouncedClicks(binding.topControlBar) {}

        // In full-screen, back only leaves full-screen; a second back press closes the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isFullScreen) {
                    isFullScreen = false
                } else {
                    finish()
                }
            }
        })
    }

    /**
     * btnScreenRecord is visible only for video messages, so download records the clip for video
     * and saves the snapshot image otherwise.
     */
    private fun download() {
        if (binding.btnScreenRecord.isVisible) {
            startScreenRecord()
        } else {
            downloadImage()
        }
    }

    /**
     * Running fades are cleared first so the visibility check reads the bar's current state. The
     * top bar follows the bottom bar only in full-screen, because changeScreen hides it otherwise.
     */
    private fun showAndHideControlBar() {
        binding.controlBar.clearAnimation()
        binding.topControlBar.clearAnimation()
        if (binding.controlBar.isVisible) {
            binding.controlBar.hideAlphaAnimation()
            if (isFullScreen) {
                binding.topControlBar.hideAlphaAnimation()
            }
        } else {
            binding.controlBar.showAlphaAnimation()
            if (isFullScreen) {
                binding.topControlBar.showAlphaAnimation()
            }
        }
    }

    /**
     * Does nothing until the player exists and is playing. Otherwise it flips the renderer's mute
     * and keeps btnMute's selected state equal to the muted flag.
     */
    private fun switchAudio() {
        if (!::mediaSource.isInitialized) {
            return
        }
        if (!deviceMediaRender.playing) {
            return
        }
        if (deviceMediaRender.muted) {
            binding.btnMute.isSelected = false
            deviceMediaRender.mute(false)
        } else {
            binding.btnMute.isSelected = true
            deviceMediaRender.mute(true)
        }
    }

    override fun initData() {
        super.initData()
        updateUi()
    }

    /**
     * The image is always loaded as the still shown before playback. Video controls appear only
     * when containsVideo is true, with null counting as no video; btnDownload is hidden because
     * recording takes its place.
     */
    private fun updateUi() {
        binding.videoImage.run {
            Coil.imageLoader(context).enqueue(
                ImageRequest.Builder(binding.videoImage.context).data(message!!.image)
                    .target(this).build()
            )
        }
        if (message!!.containsVideo == true) {
            binding.btnPlay.isVisible = true
            binding.btnScreenRecord.isVisible = true
            binding.btnMute.isVisible = true
            binding.btnScreenShot.isVisible = true
            binding.btnDownload.isVisible = false
            initVideoPlayer()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initVideoPlayer() {
        // Source observer callbacks can arrive off the main thread, which is why every view change
        // inside them goes through runOnUiThread.
        mediaSource = CloudStorageMediaSource(this, message!!.deviceId!!).also { source ->
            source.setObtainStatusObserver(object : CloudStorageMediaSource.ObtainStatusObserver {
                // Fetching has ended. If no onSuccess arrived since the last data source change,
                // the error layout replaces the loading view.
                override fun onComplete() {
                    LogUtils.e("onComplete")
                    cloudStorageObtaining.set(false)
                    if (cloudStorageFileExits.get().not()) {
                        runOnUiThread {
                            binding.llError.isVisible = true
                            binding.loading.isVisible = false
                        }
                    }
                }

                // A new data source starts a fetch, so the success flag is reset and must be
                // reported again.
                override fun onDataSourceChanged(dataSource: CloudStorageMediaSource.DataSource) {
                    LogUtils.e("onDataSourceChanged")
                    cloudStorageObtaining.set(true)
                    cloudStorageFileExits.set(false)
                    runOnUiThread {
                        binding.loading.isVisible = true
                    }
                }

                override fun onError(time: Long, code: Int, message: String) {
                    LogUtils.e("onError code: $code, message: $message")
                }

                override fun onStart(time: Long) {
                    LogUtils.e("onStart")
                }

                override fun onSuccess(time: Long) {
                    LogUtils.e("onSuccess")
                    cloudStorageFileExits.set(true)
                    runOnUiThread {
                        binding.loading.isVisible = false
                    }
                }
            })
            // The frame consumer is registered here and removed in onDestroy.
            source.observeVideoFrame(observeMediaFrame)
        }
        // The renderer fills videoContent, centered, and only passes frames from camera index 0.
        deviceMediaRender = DeviceMediaRender(this, mediaSource).also { render ->
            render.videoFrameFilter = DeviceMediaRender.MediaFrameFilterByCameraIndex(0)
            render.attach(binding.videoContent, createCenterLayoutParams())
            // On the first rendered frame, playback is marked as running, the mute button is
            // synced, any pending record request is started, and the video replaces the still
            // image and play button.
            render.observeFirstFrameRendered {
                LogUtils.e("====observeFirstFrameRendered==== ${downloadVideo.get()}")
                isPlaying.set(true)
                binding.btnMute.isSelected = deviceMediaRender.muted
                if (downloadVideo.compareAndSet(true, false)) {
                    LogUtils.e("====开始录制====")
                    realRecord()
                }
                binding.btnPlay.isVisible = false
                binding.loading.isVisible = false
                binding.videoImage.isVisible = false
            }
            // The end of playback pauses the renderer, shows the play button again and stops any
            // recording, which saves it. This is skipped while a fetch is still running.
            render.renderStatusObserver = object : DeviceMediaRender.RenderStatusObserver {
                override fun onComplete() {
                    if (cloudStorageObtaining.get().not()) {
                        LogUtils.e("+++++++++++ 播放完成 +++++++++++")
                        isRender.set(false)
                        deviceMediaRender.pause()
                        isPlaying.set(false)
                        binding.loading.isVisible = false
                        binding.btnPlay.isVisible = true
                        stopShotScreen()
                    }
                }

                override fun onStart() {

                }
            }
            // Any timestamp progress means data is flowing, so the loading view is hidden.
            render.onTimestampUpdate = Consumer {
                binding.loading.isVisible = false
            }
            // The recorder's callbacks drive the recording overlay: onStart shows it at zero, and
            // each duration update stops the blink and shows the elapsed time.
            render.screenRecord()
                .recordStatusObserver = object : DeviceScreenRecord.RecordStatusObserver {
                    override fun onDurationUpdate(duration: Long) {
                        binding.iconRecord.clearAnimation()
                        recordDuration = duration
                        binding.recordTime.text = duration.formatTime()
                    }

                    override fun onComplete(success: Boolean, path: String) {

                    }

                    override fun onStart() {
                        recordDuration = 0L
                        binding.llRecordStatus.isVisible = true
                        binding.recordTime.text = 0L.formatTime()
                    }
                }
        }

    }

    /**
     * Called for every frame the source produces, and always posted to the UI thread. Only the
     * first frame after isRender is reset does any work: it starts a pending recording if the
     * first-frame callback has not, syncs both mute buttons and reveals the video.
     */
    private val observeMediaFrame = Consumer<MediaFrame> {
        runOnUiThread {
            if (isRender.compareAndSet(false, true)) {
                if (downloadVideo.compareAndSet(true, false)) {
                    LogUtils.e("====开始录制====")
                    realRecord()
                }
                binding.btnMute.isSelected = deviceMediaRender.muted
                binding.btnControlMute.isSelected = binding.btnMute.isSelected
                binding.btnPlay.isVisible = false
                binding.loading.isVisible = false
                binding.videoImage.isVisible = false
            }
        }
    }

    /**
     * Needs storage permission. While playing, the current frame is saved as a file named from the
     * current time, for example TG-1700000000000.jpg, and a media scanner broadcast makes it
     * visible in the gallery. A null screenshot saves nothing. When not playing, it falls back to
     * saving the still image.
     */
    private fun screenshot() {
        checkStoragePermission(true) {
            if (isPlaying.get()) {
                deviceMediaRender.screenshot()?.let {
                    val file = File(albumPath, "TG-${System.currentTimeMillis()}.jpg")
                    BitmapUtil.saveBitmapToFile(file, it, Bitmap.CompressFormat.JPEG)
                    if (file.exists()) {
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                            data = Uri.fromFile(file)
                        }
                        sendBroadcast(intent)
                        ToastUtils.showShort(R.string.picture_saved_successfully)
                    } else {
                        ToastUtils.showShort(R.string.picture_saved_failed)
                    }
                }
            } else {
                downloadImage()
            }
        }
    }

    /**
     * Acts as a toggle. A running recording is stopped and saved; otherwise a record request is
     * flagged and playback restarts, and the recorder starts on the first frame.
     */
    private fun startScreenRecord() {
        checkStoragePermission(true, false) {
            if (deviceMediaRender.screenRecord().isStarted) {
                stopShotScreen()
            } else {
                LogUtils.e("用户点击了录制按钮")
                downloadVideo.set(true)
                playVideo()
            }
        }
    }

    /**
     * The permission is checked again without prompting, because this runs later from frame
     * callbacks; without it, the pending request is dropped with no message.
     */
    private fun realRecord() {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Permission.READ_MEDIA_IMAGES
        } else {
            Permission.WRITE_EXTERNAL_STORAGE
        }
        if (XXPermissions.isGranted(this, permission)) {
            recordDuration = 0L
            showRecordStatus()
            deviceMediaRender.screenRecord().start()
            binding.btnScreenRecord.isSelected = true
            binding.btnControlScreenRecord.isSelected = true
        }
    }

    /**
     * Resets the time display and starts the blink; onDurationUpdate stops the blink again.
     */
    private fun showRecordStatus() {
        binding.llRecordStatus.isVisible = true
        binding.iconRecord.startAnimation(alphaAnimation)
        binding.recordTime.text = 0L.formatTime()
    }

    /**
     * Hides the overlay and resets the time text so the next recording starts from zero.
     */
    private fun hideRecordStatus() {
        binding.llRecordStatus.isVisible = false
        binding.recordTime.text = 0L.formatTime()
    }

    /**
     * Finishes only a running recording into an MV-<millis>.mp4 file, and the callback is posted
     * to the UI thread. For example, a recordDuration of 1200 deletes the file and shows the
     * too-short message, while 4000 shows the save result. The record buttons are deselected in
     * every case.
     */
    private fun stopShotScreen() {
        if (deviceMediaRender.screenRecord().isStarted) {
            val file = File(albumPath, "MV-${System.currentTimeMillis()}.mp4")
            deviceMediaRender.screenRecord().finish(file.absolutePath) { save ->
                runOnUiThread {
                    hideRecordStatus()
                    if (recordDuration < 1500) {
                        FileUtils.delete(file)
                        ToastUtils.showShort(R.string.record_short_time)
                    } else ToastUtils.showShort(
                        if (save) R.string.label_video_been_saved
                        else R.string.alert_sound_custom_save_failed
                    )
                    recordDuration = 0L
                }
            }
        }
        binding.btnScreenRecord.isSelected = false
        binding.btnControlScreenRecord.isSelected = false
    }

    /**
     * Saves the still currently shown in videoImage as an IMG-<millis>.jpg file. Any exception
     * while converting or saving is swallowed, so the user then sees no message at all.
     */
    private fun downloadImage() {
        checkStoragePermission(useClick = true, isImage = true) {
            try {
                binding.videoImage.drawable.toBitmap().also { bitmap ->
                    val file = File(albumPath, "IMG-${System.currentTimeMillis()}.jpg")
                    BitmapUtil.saveBitmapToFile(file, bitmap, Bitmap.CompressFormat.JPEG)
                    if (file.exists()) {
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                            data = Uri.fromFile(file)
                        }
                        sendBroadcast(intent)
                        ToastUtils.showShort(R.string.label_picture_been_saved)
                    } else {
                        ToastUtils.showShort(R.string.picture_saved_failed)
                    }
                }
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Example: full-screen for a video message shows the mute, record and screenshot controls and
     * hides download, while an image message shows only download. The control bar gets 22 dp
     * padding in full-screen and 3 dp otherwise.
     */
    private fun changeScreen(isFullScreen: Boolean) {
        val isVideo = message?.containsVideo ?: false
        binding.btnScreenChange.isSelected = isFullScreen
        binding.btnControlDownload.isVisible = !isVideo && isFullScreen
        binding.btnControlMute.isVisible = isVideo && isFullScreen
        binding.btnControlScreenRecord.isVisible = isVideo && isFullScreen
        binding.btnControlScreenShot.isVisible = isVideo && isFullScreen
        binding.titleBar.isVisible = !isFullScreen
        binding.topControlBar.isVisible = isFullScreen

        SizeUtils.dp2px(if (isFullScreen) 22f else 3f).also {
            ViewCompat.setPaddingRelative(binding.controlBar, 0, it, 0, it)
        }

        // In portrait, "H,16:9" derives the height from the full width, so a 1080 px wide layout
        // is 607 px high. Full-screen switches to landscape, fills the parent and drops the ratio.
        binding.contentLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
            if (isFullScreen) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ScreenUtils.setFullScreen(this@AlertMessageDetailActivity)
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                height = ConstraintLayout.LayoutParams.MATCH_PARENT
                dimensionRatio = null
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ScreenUtils.setNonFullScreen(this@AlertMessageDetailActivity)
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                dimensionRatio = "H,16:9"
            }
        }
        // The renderer exists only for video messages, and after a layout change it must be
        // resized.
        if (::deviceMediaRender.isInitialized) {
            deviceMediaRender.resize()
        }
        updateStatusBar(!isFullScreen)
    }


    /**
     * fitsSystemWindows is true in portrait, which keeps content below the status bar, and false
     * in full-screen, where the content covers the whole screen.
     */
    private fun updateStatusBar(isFitWindow: Boolean = true) {
        ImmersionBar.with(this, false).run {
            statusBarColor(android.R.color.white)
            fitsSystemWindows(isFitWindow)
            statusBarDarkFont(true)
            navigationBarColor(android.R.color.white)
            init()
        }
    }


    /**
     * The permission is READ_MEDIA_IMAGES on Android 13 and later and WRITE_EXTERNAL_STORAGE
     * before. If it is granted, action runs at once. If not, and useClick is false, nothing
     * happens. Otherwise an explanation dialog is shown, and after the user agrees the permission
     * is requested; action runs only when every permission is granted, and a denial does nothing.
     */
    private fun checkStoragePermission(
        useClick: Boolean = false,
        isImage: Boolean = true,
        action: () -> Unit,
    ) {
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Permission.READ_MEDIA_IMAGES
        } else {
            Permission.WRITE_EXTERNAL_STORAGE
        }
        if (XXPermissions.isGranted(this@AlertMessageDetailActivity, permission)) {
            action();return
        }
        if (useClick.not()) {
            return
        }
        xPopup.showStoragePermissionByPlay(this@AlertMessageDetailActivity) {
            if (it) {
                XXPermissions.with(this)
                    .permission(permission)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(
                            permissions: MutableList<String>,
                            all: Boolean,
                        ) {
                            if (all) {
                                action()
                            }
                        }

                        override fun onDenied(
                            permissions: MutableList<String>,
                            never: Boolean,
                        ) {
                        }
                    })
            }
        }
    }


    /**
     * Needs the player objects, which exist only for video messages. The renderer is started and
     * isRender is cleared so the next frame reveals the video. Production is then enabled, the
     * message is set as the data source and playback seeks to its startTime, with null meaning 0,
     * before the renderer is reset.
     */
    private fun playVideo() {
        val message = message ?: return
        deviceMediaRender.play(true)
        isRender.set(false)
        binding.llError.isVisible = false
        binding.loading.isVisible = true
        binding.loading.start()
        binding.btnPlay.isVisible = false

        mediaSource.enableProduce(true)
        val dataSource = message.toDataSource()
        LogUtils.e("toDataSource-------> $dataSource, startTime::${message.startTime ?: 0}")
        mediaSource.setDataSource(dataSource)
        mediaSource.seek(message.startTime ?: 0L)
        deviceMediaRender.reset()
        binding.btnMute.isSelected = false
    }

    /**
     * Resumes the renderer and frame production, but only for a video message whose player has
     * been created.
     */
    override fun onResume() {
        super.onResume()
        if (message?.containsVideo != true) return
        if (::deviceMediaRender.isInitialized) {
            deviceMediaRender.play(true)
            mediaSource.enableProduce(true)
            binding.btnMute.isSelected = false
        }
    }

    /**
     * Resets and stops the renderer and halts frame production while the screen is not in front;
     * onResume restarts both.
     */
    override fun onPause() {
        super.onPause()
        if (message?.containsVideo != true) return
        if (!::deviceMediaRender.isInitialized) {
            return
        }
        deviceMediaRender.reset()
        deviceMediaRender.play(false)
        mediaSource.enableProduce(false)
    }

    /**
     * Removes the frame consumer so the source no longer posts frames into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::mediaSource.isInitialized) {
            mediaSource.unObserveVideoFrame(observeMediaFrame)
        }
    }

    /**
     * Layout params that let the renderer's view fill videoContent, centered.
     */
    private fun createCenterLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        ).apply {
            gravity = Gravity.CENTER
        }
    }

    private fun updateAiResult(similarityDegree: String) {
    }

    private fun handleViewEvent(event: LatteViewEvents) {}
}
