package com.braradex.app.device.activity.play

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import coil.load
import coil.transform.RoundedCornersTransformation
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.fragment.ICameraPlayView
import com.braradex.app.device.databinding.ActivityCameraPlayerBinding
import com.braradex.core.common.utils.countdown
import com.braradex.core.common.utils.showLiveAudioPermission
import com.braradex.core.common.utils.showStoragePermissionByPlay
import com.brirolin.core.device.facade.DeviceFacade
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow

@AndroidEntryPoint
@SuppressLint(" LongLogTag")
class CameraPlayActivity :
    BaseActivity<ActivityCameraPlayerBinding>(),
    ICameraPlayView {

    /**
     * The flow emits once per collection and filter drops false. Observers of canClick therefore
     * run only while the player is playing and the device is online, and nothing happens
     * otherwise.
     */
    fun canClick(): Flow<Boolean> = flow {
        LogUtils.e("canClick",binding.playerView.playMode)
        val canClick = binding.playerView.isPlaying && isOnLine
        LogUtils.e("播放状态isPlaying：：" + canClick)
        emit(canClick)
    }
        .filter { it }

    /** 截屏 */
    @SuppressLint("SdCardPath")
    private fun screenshot() {


        // Storage permission is checked only after playback is confirmed, so no permission prompt
        // appears when nothing can be captured.
        observeOnEach(canClick()) {
            checkStoragePermission(true) {
                //默认的播放控制器，不继承MediaControlBoardView时，一定要使用该扩展函数检查存储权限！！！
                binding.playerView.screenshot(
                    path = "$externalCacheDir/screenshot",
                    fileName = "IMG_${System.currentTimeMillis()}.PNG"
                ) { file ->
                    showShotScreen(file)
                }
            }
        }
    }

    private fun showShotScreen(file: File) {
        runOnUiThread {
            if (file.exists()) {
                binding.videoShotShow.load(file) {
                    transformations(
                        RoundedCornersTransformation(
                            SizeUtils.dp2px(6f)
                        )
                    )
                }

                // In landscape the thumbnail sits above the floating info bar, using that bar's
                // height, and is indented 32dp. In portrait it uses 9dp on both sides.
                binding.videoShotShow.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    bottomMargin = if (landBinding.root.isVisible) {
                        landBinding.floatInfo.height
                    } else {
                        SizeUtils.dp2px(9f)
                    }
                    marginStart = if (landBinding.root.isVisible) {
                        SizeUtils.dp2px(32f);
                    } else {
                        SizeUtils.dp2px(9f)
                    }
                }

                binding.videoShotShow.startAnimation(showAlphaAnimation)
                binding.videoShotShow.visibility = View.VISIBLE


                // Cancels any earlier countdown, so a new screenshot restarts the 3 s display
                // instead of being hidden early by an old timer.
                countDownJob?.cancel()
                // This is 3000 ms with 1000 ms ticks. The preview is hidden when the tick value
                // reaches 0.
                countDownJob = countdown(
                    3_000,
                    1_000,
                    onTick = {
                        if (it.toInt() == 0) {
                            binding.videoShotShow.visibility = View.GONE
                        }
                    })
                // 方便后续查询
                sendBroadcast(
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(
                        Uri.fromFile(
                            file
                        )
                    )
                )
                ToastUtils.showShort(R.string.picture_saved_successfully)
            } else {
                ToastUtils.showShort(R.string.picture_saved_failed)
            }

        }
    }

    //视屏录制
    @SuppressLint("SdCardPath")
    private fun screenRecordStart() {
        observeOnEach(canClick()) {
            checkStoragePermission(false) {
                //默认的播放控制器，不继承MediaControlBoardView时，一定要使用该扩展函数检查存储权限！！！
                updateScreenRecordBtnState(binding.playerView.isRecording)
                if (binding.playerView.isRecording) {//关闭录制
                    updateScreenRecordBtnState(false)
                    binding.playerView.stopScreenRecord()
                } else {//打开录制
                    updateScreenRecordBtnState(true)
                    // Recording stops on its own after 30 000 ms. The callback gets true on a
                    // successful save and resets the button in either case.
                    binding.playerView.startScreenRecord(
                        maxTime = 30_000,          //录制最多进行 30s
                        filePath = "$externalCacheDir/screen_record"
                    ) {
                        // This runs outside runOnUiThread, unlike the toast below.
                        updateScreenRecordBtnState(false)
                        //录制完成后回调
                        runOnUiThread {
                            ToastUtils.showShort(
                                if (it) R.string.record_save_success else R.string.record_save_failed
                            )

                        }
                    }
                }
            }
        }
    }

    @SuppressLint("Unused")
    private fun updateScreenRecordBtnState(active: Boolean) {
        binding.portControl.btnScreenRecord.isSelected = active
        landBinding.btnScreenRecord.isSelected = active
    }

    /** 检查对讲权限，无权限情况下申请 <br/>
     *  注意，对讲权限实际上使用的是语音权限 <br/>
     *  将检查权限和对讲操作作为检查权限的回调 */
    @SuppressLint("SuspiciousIndentation")
    private fun checkTalkback() {
        withDeviceFacade {

            // Talk requires a connected device and active playback. Otherwise the tap is ignored
            // without feedback.
            if (!connected()  ) return@withDeviceFacade
            if (!binding.playerView.isPlaying) return@withDeviceFacade
            // Devices that support video calls toggle between stopping capture and showing the
            // talk-mode popup. Other devices need mic AEC support and audio permission first.
            if (isSupportVideoCall){
                mediaCaptor?.let {
                    if (it.audioCapturing) stopCaptureAudio() else talkWayPopup.show()
                }
            } else {
                if (isSupportMicAEC)    // 设备支持对讲才可以
                    checkAudioPermission {
                        talkback(this)
                    }
            }
        }
    }

    /** 检查语音权限 */
    private fun checkAudioPermission(
        requestCall: Boolean = true,
        block: () -> Unit
    ) {
        if (XXPermissions.isGranted(this, Permission.RECORD_AUDIO)) {
            block()
        } else {
            // A rationale popup is shown before the system request. If the user declines it,
            // nothing further happens.
            showLiveAudioPermission(xPopup, applicationContext) { r ->
                if (r)
                    XXPermissions.with(this)
                        .permission(Permission.RECORD_AUDIO)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                block()
                            }

                            override fun onDenied(
                                permissions: MutableList<String>,
                                never: Boolean
                            ) {
                                // never means the permission was permanently denied, so only the
                                // settings screen can grant it, and the user is sent there.
                                if (never) {
                                    XXPermissions.startPermissionActivity(
                                        this@CameraPlayActivity,
                                        Permission.RECORD_AUDIO
                                    )
                                } else {
                                    ToastUtils.showShort(R.string.permission_deny_audio)
                                }
                            }

                        })
            }
        }
    }

    private var touchTalkPreIsMute: Boolean = false
    internal fun checkAndTalkback() {
        checkAudioPermission {
            // Talk starts only if the device reports the line as free. Otherwise a busy toast is
            // shown.
            callDeviceInstruction?.status {
                if (it.success) {
                    mediaCaptor?.let { mediaCaptor ->
                        touchTalkPreIsMute = binding.playerView.isMute
                        LogUtils.e("checkAndTalkback", "touchTalkPreIsMute" + touchTalkPreIsMute)
                        mediaCaptor.startCaptureAudio()
                        updateTalkUi(true)
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.the_line_is_busy))
                }

            }
        }
    }
    internal fun checkAndVideoCall(){
       checkAudioPermission {
            callDeviceInstruction?.status {
                if (it.success){

                    // Navigation to the video call screen requires an available captor as well as
                    // a free line.
                    if (mediaCaptor != null) {

                        ARouter.getInstance().build("/device/video_call_player").withString("deviceId",deviceId).navigation()

                    }

                }else{
                    ToastUtils.showShort(getString(R.string.the_line_is_busy))
                }
            }
        }
    }

    /** 对讲操作 */
    @SuppressLint("SuspiciousIndentation")
    private fun talkback(facade: DeviceFacade) {
        mediaCaptor?.let { mediaCaptor ->
            if (mediaCaptor.audioCapturing) {
                stopCaptureAudio()
            } else {
                mediaCaptor.startCaptureAudio()
                updateTalkUi(true)
            }
        }
    }

    private fun stopCaptureAudio() {
        // Does nothing when there is no captor or it is not capturing, so calling it twice is
        // harmless.
        mediaCaptor?.takeIf { it.audioCapturing }?.run {
            LogUtils.e("stopCaptureAudio", "touchTalkPreIsMute:"+touchTalkPreIsMute)
            binding.playerView.switchAudio(touchTalkPreIsMute)
            updateMuteUI(touchTalkPreIsMute)
            // Inside run the receiver is the captor, so this resolves to the captor's own
            // stopCaptureAudio and does not recurse into this method. The mute state saved by
            // checkAndTalkback is restored before capture stops.
            stopCaptureAudio()
            updateTalkUi(false)

        }
    }

    private fun touchTalk(event: MotionEvent) {
        // Masking strips the pointer index bits, so a pointer-indexed ACTION_DOWN or ACTION_UP
        // still matches. Moves and other actions are ignored.
        when (event.action.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_DOWN -> {
                touchStartTalk()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchEndTalk()
            }
        }
    }

    private var prevMute: Boolean = false

    private fun touchStartTalk() {
        withDeviceFacade {
            if (!connected() ) return@withDeviceFacade
            if (!binding.playerView.isPlaying) return@withDeviceFacade
            // Passes requestCall = false, but checkAudioPermission never reads that flag, so the
            // prompt and request flow still run.
            checkAudioPermission(false) {
                mediaCaptor?.let { mediaCaptor ->

                    prevMute = binding.playerView.isMute
                    binding.playerView.switchAudio(false)
                    updateMuteUI(false)
                    mediaCaptor.startCaptureAudio()
                    updateTalkUi(true)
                }
            }
        }

    }

    private fun touchEndTalk() {
        // Only acts if capture is running, so an UP or CANCEL without a matching start, such as
        // after a denied permission, leaves mute state untouched.
        mediaCaptor?.takeIf { it.audioCapturing }?.run {
            stopCaptureAudio()
            updateTalkUi(false)
            // Restores the mute state saved on press. This is a separate field from
            // touchTalkPreIsMute because touch talk and toggle talk each save their own state.
            binding.playerView.switchAudio(prevMute)
            updateMuteUI(prevMute)
        }
    }

    internal fun updateTalkUi(isTalk: Boolean) {
        binding.portControl.btnTalk.isSelected = isTalk
        landBinding.btnTalk.isSelected = isTalk
    }

    //公用
    private fun checkStoragePermission(isImage: Boolean, action: () -> Unit) {
        // On API 33 and above, storage access is split into per-media permissions: images for
        // screenshots and video for recordings. Older versions use WRITE_EXTERNAL_STORAGE.
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isImage) Permission.READ_MEDIA_IMAGES else Permission.READ_MEDIA_VIDEO
        } else {
            Permission.WRITE_EXTERNAL_STORAGE
        }
        if (XXPermissions.isGranted(this, mode)) {
            action()
        } else {
            showStoragePermissionByPlay(xPopup, this) { r ->
                if (r) {
                    XXPermissions.with(this)
                        .permission(mode)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(p: MutableList<String>, all: Boolean) {
                                action()
                            }

                            override fun onDenied(p: MutableList<String>, never: Boolean) {
                                if (never) {
                                    XXPermissions.startPermissionActivity(this@CameraPlayActivity, mode)
                                } else {
                                    ToastUtils.showShort(R.string.permission_deny_storage)
                                }
                            }
                        })
                }
            }
        }
    }

}
