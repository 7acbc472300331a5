/*
 * Reads a sharing code from a QR image, taken either from the live camera or from a picture picked
 * in the gallery, and hands it to DeviceSharing. The scanner view reports results back through the
 * QRCodeView.Delegate callbacks. Each onStart checks camera permission before starting the camera
 * and recognition, and onStop stops the camera again. A decoded string ends in acceptCode, which
 * always closes the screen once the share request answers.
 */
package com.braradex.app.mine.setting

import android.Manifest
import android.app.Activity
import android.view.LayoutInflater
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.dhaval2404.imagepicker.util.FileUriUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityScanBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.common.ktx.vibrate
import com.braradex.core.common.utils.showCameraPermissionByBind
import com.brirolin.core.sharing.DeviceSharing
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ScanActivity : Hilt_ScanActivity<ActivityScanBinding>(), QRCodeView.Delegate {

    override fun getBinding(inflater: LayoutInflater) = ActivityScanBinding.inflate(inflater)

    override fun isFitWindow(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()

        binding.zxingView.setDelegate(this)
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })

        // The button's selected state mirrors the flashlight and is flipped only after the call,
        // so the first tap turns the light on.
        binding.btnLightSwitch.debouncedClicks {
            if (it.isSelected) {
                binding.zxingView.closeFlashlight()
            } else {
                binding.zxingView.openFlashlight()
            }
            it.isSelected = !it.isSelected
        }
        binding.btnPhoto.debouncedClicks {
            // The picker builds its intent asynchronously and hands it to the launcher instead of
            // starting the activity itself.
            ImagePicker.with(this)
                .galleryOnly()
                .createIntent {
                    startForProfileImageResult.launch(it)
                }
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    val startForProfileImageResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val resultCode = result.resultCode
            val data = result.data

            // Recognition is restarted and the frame shown whatever the picker returned, including
            // on cancel.
            binding.zxingView.startSpotAndShowRect() // 显示扫描框，并开始识别
            if (resultCode == Activity.RESULT_OK) {
                //Image Uri will not be null for RESULT_OK
                val fileUri = data?.data!!
                val path = FileUriUtils.getRealPath(applicationContext, fileUri)
                // If the Uri cannot be resolved to a file path, nothing is decoded and no message
                // is shown.
                if (path != null) {
                    // A decoded image result arrives through onScanQRCodeSuccess, just like a
                    // camera scan.
                    binding.zxingView.decodeQRCode(path);//解析二维码图片
                }
            } else if (resultCode == ImagePicker.RESULT_ERROR) {
                ToastUtils.showShort(ImagePicker.getError(data))
            }
        }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, for example after the gallery picker closes, so
        // the camera stopped in onStop is restarted here.
        checkCameraPermission {
            startCamera()
        }
    }

    override fun onCameraAmbientBrightnessChanged(p0: Boolean) {
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // Logs at error level, printing "[empty]" when no text was decoded.
        LogUtils.e("result :: " + if (result == null) "[empty]" else result)
        vibrate()
        // A null result still vibrates but is otherwise ignored.
        result?.let {
            acceptCode(it)
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.showShort(R.string.open_camera_error)
    }

    private fun checkCameraPermission(permissionAction: () -> Unit) {
        // With the permission already granted, the action runs at once and no explanation popup
        // appears.
        if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            permissionAction.invoke()
            return
        } else {
            // The popup's boolean decides the flow: true goes on to the system request, false
            // closes the scanner.
            xPopup.showCameraPermissionByBind(this) {
                if (it) {
                    XXPermissions.with(this).permission(Permission.CAMERA)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(
                                permissions: MutableList<String>,
                                allGranted: Boolean,
                            ) {
                                // The camera starts only when every requested permission is
                                // granted. On denial only the default handling runs and the screen
                                // stays open without a camera.
                                if (allGranted) {
                                    permissionAction.invoke()
                                }
                            }

                            override fun onDenied(
                                permissions: MutableList<String>,
                                doNotAskAgain: Boolean,
                            ) {
                                super.onDenied(permissions, doNotAskAgain)
                            }
                        })
                } else {
                    finish()
                }
            }
        }
    }

    private fun startCamera() {
        binding.zxingView.startCamera()
        binding.zxingView.startSpotAndShowRect()
    }

    override fun onStop() {
        // The camera is stopped before super.onStop so it is released while the screen is hidden.
        binding.zxingView.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        binding.zxingView.onDestroy() // 销毁二维码扫描控件
        super.onDestroy()
    }

    private fun acceptCode(shareCode: String) {
        // The loading indicator stays up until DeviceSharing answers.
        showLoading()
        DeviceSharing.acceptCode(shareCode) {
            hideLoading()
            // Both outcomes finish the activity, so one screen accepts at most one code. Success
            // also posts AddBackHomePageEvent, and failure shows the returned message.
            if (it.success) {
                postEvent(AddBackHomePageEvent)
                ToastUtils.showShort(getText(R.string.share_success))
                finish()
            } else {
                ToastUtils.showShort(it.message)
                finish()
            }
        }
    }
}
