/*
 * Runs a video call with one device in one of two modes chosen by callMobile. When callMobile is
 * true, an accept/deny box is shown and the call is answered or rejected through
 * DeviceCallInstruction; when false, the app places the call itself through CallDeviceInstruction.
 * initData builds a DeviceFacadeDelegate and connects it; a successful connection either places
 * the call or only queries attributes, and the attribute callback wires the player's media captor
 * back to this activity. The player's playing callback sets isCalling, enables the controls and
 * starts a one-second elapsed-time loop. Every way out (hangup, back press, device disconnect,
 * failed call, busy channel, the EventBus hang-up event) ends in finish, and onDestroy disconnects
 * the facade and clears the timer.
 */
package com.braradex.app.device.activity.play.call

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import com.braradex.app.device.databinding.LayoutSingleFilterItemBinding
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.viewModel
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.popup.CustomPtzPopup
import com.braradex.app.device.databinding.ActivityVideoCallBinding
import com.braradex.app.device.event.DeviceHandUpWithOutAppAnswer
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.manager.createPtzInstruction
import com.braradex.app.device.popup.CommonSinglePopup
import com.braradex.app.device.utils.asLabelResId
import com.braradex.app.device.utils.convertScreenConfigure
import com.braradex.app.device.utils.isCompatEnabled
import com.braradex.app.device.vm.DeviceControlViewModel
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.utils.showCameraPermission
import com.braradex.core.common.utils.showLiveAudioPermission
import com.braradex.core.common.utils.showStoragePermissionByPlay
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorComponentController
import com.braradex.core.ui.widget.videoplayer.controller.IVideoComponentController
import com.brirolin.ai.iot.core.media.capture.video.CameraId
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.core.universal.instructions.CallDeviceInstruction
import com.brirolin.core.universal.instructions.DeviceCallInstruction
import com.brirolin.core.universal.instructions.PtzInstruction
import com.tg.app.camera.OnCustomExtendedDataCallback
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements both controller interfaces so the player and its captor report mute, capture,
 * screenshot and resolution changes back here, where the buttons are kept in sync.
 */
@AndroidEntryPoint
class VideoCallPlayActivity : Hilt_VideoCallPlayActivity<ActivityVideoCallBinding>(),
    IVideoComponentController,
    ICaptorComponentController {


    @Inject
    lateinit var daoWrapper: DaoWrapper

    //    必须传递DeviceId，否则不能正常播放
    var deviceId: String? = null
    /**
     * Chooses the call mode for the whole screen: it decides which instruction object hangup,
     * accept and the connect handler use, and whether camera capture starts as soon as attributes
     * arrive.
     */
    var callMobile = false

    /**
     * Built lazily on the first quality click and reused afterwards; only its data and selection
     * are refreshed on each open.
     */
    private var qualityPopup: CommonSinglePopup? = null
    /**
     * Used only when callMobile is true, for answering, rejecting and hanging up.
     */
    private var deviceCallInstruction: DeviceCallInstruction? = null
    /**
     * Used only when callMobile is false, for placing, cancelling and hanging up the call.
     */
    private var callDeviceInstruction: CallDeviceInstruction? = null
    private val controlViewModel: DeviceControlViewModel by viewModel()

    /**
     * Zero means the call timer has not started yet; it is set once, on the first playing
     * callback.
     */
    private var startTimes = 0L
    /**
     * Becomes true only once the player reports playing and is never cleared, so hangup treats any
     * later exit as ending an active call.
     */
    private var isCalling = false
    /**
     * Each message redraws the elapsed time and then schedules the next one, forming a one-second
     * loop. If startTimes is T and three ticks have run, updateTimes receives roughly 3000 ms.
     */
    private val callTimesHandle = Handler(Looper.getMainLooper()) {
        binding.videoCallPlayer.updateTimes(System.currentTimeMillis() - startTimes)
        sendCallTimes()
        true
    }

    init {
        // Registered at construction so that onEvent receives the hang-up event for the whole life
        // of the activity.
        bindEventBus(this)
    }

    override fun getBinding(inflater: LayoutInflater): ActivityVideoCallBinding? {
        return ActivityVideoCallBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // initData dereferences deviceId with !!, so without an id the screen closes here.
        if (deviceId.isNullOrEmpty()) {
            finish()
            return
        }
        // Keeps 16 dp of left padding and places the title bar 5 dp below the status bar. For
        // example, a 24 px status bar with dp_5 equal to 15 px gives a top padding of 39 px. The
        // insets are returned unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.titleBar) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                resources.getDimensionPixelSize(com.braradex.core.ui.R.dimen.dp_16),
                systemBars.top + resources.getDimensionPixelSize(com.braradex.core.ui.R.dimen.dp_5),
                0,
                0
            )
            insets
        }
        // The accept box appears only in callMobile mode; in the other mode the label instead
        // tells the user that the call is waiting for the device.
        binding.acceptBox.visibility = if (callMobile) View.VISIBLE else View.GONE
        binding.deviceToPhoneTips.visibility = View.VISIBLE
        if (!callMobile) {
            binding.labelTips.text = getString(R.string.wait_device_accept)
        }
        // These controls stay disabled until media is actually playing; the playing callback below
        // enables them again.
        binding.btnSpeakerChange.isCompatEnabled(false)
        binding.btnMicChange.isCompatEnabled(false)
        binding.btnScreenShot.isCompatEnabled(false)
        binding.btnQuality.isCompatEnabled(false)
        binding.btnPan.isCompatEnabled(false)
        binding.videoCallPlayer.setComponent(this)
        // This may fire more than once, for example after a resolution change. The startTimes
        // check ensures only the first call starts the timer, so the ticks are not scheduled
        // twice.
        binding.videoCallPlayer.setOnPlayingCallback {
            LogUtils.e("videoCallPlayer.onPlayingCallback")
            if (startTimes == 0L) {
                startTimes = System.currentTimeMillis()
                sendCallTimes()
            }
            isCalling = true
            binding.btnScreenShot.isCompatEnabled()
            binding.btnQuality.isCompatEnabled()
            binding.btnSpeakerChange.isCompatEnabled()
            binding.btnMicChange.isCompatEnabled()
            binding.btnPan.isCompatEnabled()
            binding.toggleCameraBox.visibility = View.VISIBLE
            binding.btnQuality.visibility = View.VISIBLE
            binding.actionBar.visibility = View.VISIBLE
            binding.videoCallPlayer.queryCurrentVideoResolutions(0) { }
        }
    }

    override fun initClicks() {
        super.initClicks()
        debouncedClicks(binding.btnSpeakerChange) {
            // Toggles mute for camera index 0; the button state is updated later in onMute, not
            // here.
            binding.videoCallPlayer.run { mute(0, !isMute()) }
        }
        debouncedClicks(binding.btnToggleCamera) {
            videoCaptureInternal()
        }
        debouncedClicks(binding.btnChangeCamera) {
            binding.videoCallPlayer.mediaRenderCaptor?.run {
                // Any camera other than the front one, including none, switches to the front
                // camera.
                val cameraId = if (currentCameraId() == CameraId.FACING_FRONT) {
                    CameraId.FACING_BACK
                } else {
                    CameraId.FACING_FRONT
                }
                startVideoCapture(cameraId)
            }
        }
        debouncedClicks(binding.btnScreenShot) {
            // Screenshots need the image-type storage permission, which is requested first if it
            // is missing.
            checkStoragePermission(true) {
                binding.videoCallPlayer.screenshot(0)
            }
        }
        debouncedClicks(binding.btnMicChange) {
            checkTalkback()
        }
        debouncedClicks(binding.btnQuality) {
            showQualityPopup()
        }
        debouncedClicks(binding.btnPan) {
            showPanPopup()
        }
        debouncedClicks(binding.btnAccept) {
            acceptCall()
        }
        debouncedClicks(binding.btnDeny) {
            hangup()
        }

        // Back is routed through hangup so the device is told about the rejection, cancellation or
        // hang-up before the screen closes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                hangup()
            }
        })

    }

    override fun initData() {
        super.initData()
        // The attribute callback reads deviceFacadeDelegate with !!, so it relies on the delegate
        // being assigned in the also block below before attributes arrive.
        DeviceFacadeDelegate(
            context = applicationContext,
            deviceId = deviceId!!,
            daoWrapper = daoWrapper,
            onInitDeviceAttributeCallback = { attr ->
                val supportMicAEC = attr.isSupportMicAEC()
                binding.videoCallPlayer.configureMediaRenderCaptor(
                    deviceFacade = deviceFacadeDelegate!!.deviceFacade,
                    screenConfigure = attr.convertScreenConfigure(),
                    supportAEC = supportMicAEC
                ).setComponentController(this)
                binding.btnPan.visibility = if (attr.isSupportPTZ()) View.VISIBLE else View.GONE
                customPtzPopup.isSupportZoom = attr.isSupportZoom()
                if (!callMobile) {
                    // In app-calls-device mode the camera starts as soon as attributes are known;
                    // in the other mode it waits for acceptCall.
                    videoCaptureInternal()
                }
            },
        ).also { delegate ->
            binding.videoCallPlayer.initMediaRender(delegate.deviceFacade)
            // Both instructions are built on the same facade, but only the one matching callMobile
            // is ever used.
            deviceCallInstruction = DeviceCallInstruction(deviceFacade = delegate.deviceFacade)
            callDeviceInstruction = CallDeviceInstruction(deviceFacade = delegate.deviceFacade)
            LogUtils.e("TAG", "注册监听")
            delegate.deviceFacade.setOnCustomExtendedDataCallback(object : OnCustomExtendedDataCallback {
                override fun onCommandExtendedData(type: Int, body: ByteArray?) {
                }

                override fun onFrameExtendedData(header: ByteArray?, body: ByteArray?) {
                }
            })
            ptzInstruction = createPtzInstruction(delegate.deviceFacade)
            // Connection starts only after the delegate reports that it has initialised.
            delegate.setOnInitObserve {
                delegate.connect()
            }
            deviceFacadeDelegate = delegate
            delegate.setObserveConnectStatus {
                LogUtils.e("observeConnectStatus:", "status:${it.status.name}")
                binding.videoCallPlayer.updateConnectStatus(it.status)
                // Only SUCCESS moves the call forward; FAILED only logs, a device-side disconnect
                // closes the screen, and every other status only updates the player.
                when (it.status) {
                    Status.SUCCESS -> {
                        LogUtils.e("observeConnectStatus", "callMobile:$callMobile")
                        callAndQueryAttribute()
                    }

                    Status.FAILED -> {
                        LogUtils.e("TAG", "Status.FAILED")
                    }

                    Status.DISCONNECTED_BY_DEVICE -> finish()
                    else -> {}
                }
                true
            }
        }
        // Keeps the name and thumbnail in step with the database row for this device; null
        // emissions leave the current values on screen.
        observeOnEach(daoWrapper.deviceDao.getDeviceFlow(deviceId!!)) {
            if (it != null) {
                binding.deviceName.text = it.name
                binding.videoCallPlayer.setThumbnailImage(it.thumbnail)
            }
        }
    }

    /**
     * Answers the call, then swaps the prompt for the player, starts playback and begins camera
     * capture, which is gated by the camera permission.
     */
    private fun acceptCall() {
        deviceCallInstruction?.answered { }
        binding.acceptBox.visibility = View.GONE
        binding.deviceToPhoneTips.visibility = View.GONE
        binding.videoCallPlayer.visibility = View.VISIBLE
        binding.videoCallPlayer.play()
        videoCaptureInternal()
    }

    /**
     * Sends one of four messages depending on whether media has started playing and on the call
     * mode: hang up an active call, reject an incoming one, or cancel an outgoing one that was
     * never answered. The screen then finishes without waiting for any reply.
     */
    private fun hangup() {
        LogUtils.e("hangup", "isCalling:$isCalling")
        LogUtils.e("hangup", "callMobile:$callMobile")
        if (isCalling) {
            if (callMobile) {
                deviceCallInstruction?.hangup { LogUtils.e("通话中，挂断电话") }
            } else {
                callDeviceInstruction?.hangup { LogUtils.e("通话中，app挂断电话") }
            }
        } else {
            if (callMobile) {
                deviceCallInstruction?.rejected { LogUtils.e("挂断电话") }
            } else {
                callDeviceInstruction?.cancel { LogUtils.e("未接听，app取消拨打") }
            }
        }
        finish()
    }

    /**
     * In callMobile mode nothing plays on connect; playback waits for the user to press accept. In
     * the other mode the call is placed here with a 60 000 ms (60 s) timeout.
     */
    private fun callAndQueryAttribute() {
        if (callMobile) {
            lifecycleScope.launch {
                // loadProperties makes the attribute query run at most once, even if the
                // connection reaches SUCCESS again.
                if (!loadProperties) {
                    loadProperties = true
                    deviceFacadeDelegate?.queryAttribute(isShowLoading = false)
                }
            }
        } else {
            callDeviceInstruction?.call(
                flavor = CallDeviceInstruction.CallFlavor.VIDEO_CALL,
                name = "app呼叫设备",
                timeout = 60_000L,
            ) {
                LogUtils.e("CallDeviceInstruction message", it.message)
                LogUtils.e("CallDeviceInstruction success", it.success)
                LogUtils.e("CallDeviceInstruction data", it.data)
                // An unsuccessful result, including a timeout reported through this callback,
                // closes the screen.
                if (it.success) {
                    binding.deviceToPhoneTips.visibility = View.GONE
                    binding.videoCallPlayer.play()
                    lifecycleScope.launch {
                        if (!loadProperties) {
                            loadProperties = true
                            deviceFacadeDelegate?.queryAttribute(isShowLoading = false)
                        }
                    }
                } else {
                    finish()
                }

            }
        }
    }

    /**
     * Used by the camera toggle, the attribute callback and acceptCall; the captor starts only
     * after the camera permission is held.
     */
    private fun videoCaptureInternal() {
        checkCameraPermission {
            binding.videoCallPlayer.mediaRenderCaptor?.videoCaptureInternal()
        }
    }

    /**
     * A single delayed message; the repeat comes from the handler callback posting it again on
     * every tick.
     */
    private fun sendCallTimes() {
        callTimesHandle.sendEmptyMessageDelayed(0, 1000)
    }

    override fun onMute(cameraIndex: Int, isMute: Boolean) {
        super<IVideoComponentController>.onMute(cameraIndex, isMute)
        // Selected means sound is on, the reverse of isMute.
        binding.btnSpeakerChange.isSelected = !isMute
        binding.btnSpeakerText.setText(if (isMute) R.string.video_call_speaker_close else R.string.video_call_speaker_open)
    }

    override fun onStartAudioCapture() {
        super<ICaptorComponentController>.onStartAudioCapture()
        binding.btnMicChange.isSelected = true
    }

    override fun onStopAudioCapture() {
        super<ICaptorComponentController>.onStopAudioCapture()
        binding.btnMicChange.isSelected = false
    }

    override fun onStartVideoCapture() {
        super<ICaptorComponentController>.onStartVideoCapture()
        binding.toggleCameraBox.visibility = View.VISIBLE
        binding.toggleCameraBox.isSelected = true
        binding.btnToggleCamera.setText(R.string.video_call_camera_open)
        binding.changeCameraBox.visibility = View.VISIBLE
    }

    override fun onStopVideoCapture() {
        super<ICaptorComponentController>.onStopVideoCapture()
        binding.toggleCameraBox.isSelected = false
        binding.btnToggleCamera.setText(R.string.video_call_camera_close)
        binding.changeCameraBox.visibility = View.GONE
    }

    override fun onScreenShotSuccess(cameraIndex: Int, file: File) {
        super<IVideoComponentController>.onScreenShotSuccess(cameraIndex, file)
        ToastUtils.showShort(R.string.picture_saved_successfully)
    }

    override fun onScreenShotFailed(cameraIndex: Int) {
        super<IVideoComponentController>.onScreenShotFailed(cameraIndex)
        ToastUtils.showShort(R.string.picture_saved_failed)
    }

    /**
     * Codes other than -1 are only passed on to the default handler.
     */
    override fun onVideoCaptureError(code: Int, message: String) {
        super<ICaptorComponentController>.onVideoCaptureError(code, message)
        // 占线时会推流失败
        if (code == -1) {
            ToastUtils.showShort(R.string.video_call_channel_occupied)
            finish()
        }
    }

    override fun onUpdateLiveResolutions(cameraIndex: Int, resolutions: LiveResolutions) {
        super<IVideoComponentController>.onUpdateLiveResolutions(cameraIndex, resolutions)
        binding.btnQualityText.setText(resolutions.asLabelResId())
    }

    private fun showPanPopup() {
        customPtzPopup.show()
    }

    /**
     * Does nothing until video is playing. The popup marks the resolution currently in use: if the
     * supported list is [A, B] and B is current, index 1 is selected. If the current resolution is
     * missing from the list or the list is null, the index is -1.
     */
    private fun showQualityPopup() {
        if (!binding.videoCallPlayer.isPlaying()) return
        if (qualityPopup == null) {
            qualityPopup = xPopup
                .moveUpToKeyboard(false)
                .hasShadowBg(false)
                .asCustom(CommonSinglePopup(this).apply {
                    hideBottomButtons()
                }) as CommonSinglePopup
        }
        qualityPopup?.setTitle(getString(R.string.change_quality))
        binding.videoCallPlayer.querySupportedResolutions(0) {
            if (it.success) {
                val currentSelectValue = binding.videoCallPlayer.currentVideoResolution()
                val index = it.data?.indexOfFirst { e -> e.value == currentSelectValue } ?: -1
                LogUtils.e("showQualityPopup selectIndex = $index， ${GsonUtils.toJson(it.data)}")
                qualityPopup?.attach(
                    data = it.data ?: arrayListOf(),
                    bindView = { context, parent -> LayoutSingleFilterItemBinding.inflate(LayoutInflater.from(context), parent, false) },
                    renderItem = { bind, item, _ -> bind.text1.setText(item.asLabelResId()) },
                    onItemClick = { item, _ -> binding.videoCallPlayer.switchVideoResolution(0, item) }
                )
                    ?.setSelectedIndex(index)
                    ?.show()
            }
        }
    }


    /**
     * Talkback runs only while playing and only with the microphone permission.
     */
    private fun checkTalkback() {
        if (!binding.videoCallPlayer.isPlaying()) return
        checkAudioPermission {
            binding.videoCallPlayer.mediaRenderCaptor?.talkback()
        }
    }


    /**
     * The explanation popup comes first, and the system request is shown only if the user agrees.
     * After a grant, block is not called directly; with requestCall true, checkTalkback runs again
     * and now passes the permission check. A permanent denial opens the app's permission settings.
     */
    private fun checkAudioPermission(
        requestCall: Boolean = true,
        block: () -> Unit,
    ) {
        if (XXPermissions.isGranted(this, Permission.RECORD_AUDIO)) {
            block()
        } else {
            xPopup.showLiveAudioPermission(applicationContext) { isOpen ->
                if (isOpen) {
                    XXPermissions.with(this)
                        .permission(Permission.RECORD_AUDIO)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                if (allGranted && requestCall) {
                                    checkTalkback()
                                }
                            }

                            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                                if (doNotAskAgain) {
                                    XXPermissions.startPermissionActivity(
                                        this@VideoCallPlayActivity,
                                        Permission.RECORD_AUDIO
                                    )
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Same flow as checkAudioPermission, but a grant runs action directly, and only the granted
     * path is handled.
     */
    private fun checkCameraPermission(action: (() -> Unit)? = null) {
        if (XXPermissions.isGranted(this, (Permission.CAMERA))) {
            action?.invoke()
        } else {
            xPopup.showCameraPermission(this) {
                if (it) {
                    XXPermissions.with(this)
                        .permission(Permission.CAMERA)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                if (allGranted) {
                                    action?.invoke()
                                }
                            }
                        })
                }
            }
        }
    }


    /**
     * From Android 13 (TIRAMISU) onwards, the media permission matching isImage is requested;
     * older versions ask for WRITE_EXTERNAL_STORAGE.
     */
    private fun checkStoragePermission(isImage: Boolean, action: (() -> Unit)) {
        val permission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) if (isImage) Permission.READ_MEDIA_IMAGES else Permission.READ_MEDIA_VIDEO else Permission.WRITE_EXTERNAL_STORAGE
        if (XXPermissions.isGranted(this, permission)) {
            action()
        } else {
            xPopup.showStoragePermissionByPlay(this) {
                if (it) {
                    XXPermissions.with(this@VideoCallPlayActivity)
                        .permission(permission)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                if (allGranted) {
                                    action()
                                }
                            }

                            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                                if (doNotAskAgain) {
                                    XXPermissions.startPermissionActivity(
                                        this@VideoCallPlayActivity,
                                        permission
                                    )
                                }
                            }
                        })
                }
            }
        }
    }


    /**
     * Created on first access, which may be the isSupportZoom assignment in the attribute callback
     * rather than a pan click. Drag positions go straight to ptzInstruction, which may still be
     * null, and zoom events go to updateZoom.
     */
    private val customPtzPopup: CustomPtzPopup by lazy {
        xPopup
            .hasShadowBg(false)
            .moveUpToKeyboard(false)
            .asCustom(CustomPtzPopup(this).apply {
                onPositionChangeListener = { position ->
                    ptzInstruction?.move(position) {}
                }
                onZoomClickEventListener = androidx.core.util.Consumer { type ->
                    updateZoom(type)
                }
            }) as CustomPtzPopup
    }

    internal var ptzInstruction: PtzInstruction? = null
    /**
     * Guards the attribute query so it runs once per activity instance.
     */
    internal var loadProperties = false
    /**
     * Null until initData runs; updateZoom and onDestroy skip their work while it is null.
     */
    internal var deviceFacadeDelegate: DeviceFacadeDelegate? = null

    /**
     * Maps the popup's zoom event index to a view-model call: 0 stops, 1 and 2 set a value (2 with
     * arguments 0 and false), 3 zooms in and 4 zooms out. Any other index, or a missing facade,
     * does nothing.
     */
    private fun updateZoom(eventIndex: Int) {
        deviceFacadeDelegate?.deviceFacade?.let {
            when (eventIndex) {
                0 -> controlViewModel.updateZoomStop(it)

                1 -> controlViewModel.updateZoomValue(it)
                2 -> controlViewModel.updateZoomValue(it, 0, false)

                3 -> controlViewModel.updateZoomIn(it)

                4 -> controlViewModel.updateZoomOut(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Playback stops whenever the screen is no longer visible, and nothing here restarts it in
        // onResume.
        binding.videoCallPlayer.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        deviceFacadeDelegate?.disconnect()
        // Removes any pending tick so the timer loop cannot touch the binding after destruction.
        callTimesHandle.removeCallbacksAndMessages(null)
    }

    override fun isFitWindow(): Boolean = false

    override fun isDarkFont(): Boolean = false

    override fun getStatusColor(): Int = R.color.bg_video_call_color


    /**
     * Delivered on the main thread through the registration made in init; the screen simply
     * closes, without sending any instruction to the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeviceHandUpWithOutAppAnswer) {
        LogUtils.e("设备呼叫后，app未接听，设备主动取消呼叫")
        finish()
    }
}
