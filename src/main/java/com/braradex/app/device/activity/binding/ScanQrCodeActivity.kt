/*
 * Scans device QR codes, either live from the camera or from a gallery image, and hands the
 * decoded text to scanResultToTypePage along with the chosen bind type. The user can also enter a
 * device by hand through a popup, which leads to the binding-connect route. onStart checks the
 * camera permission and then starts the preview and recognition, and onStop stops the camera
 * again. Scan results arrive through the QRCodeView.Delegate callbacks. bindType and scanDeviceId
 * are filled from the launching intent's extras, and an AddBackHomePageEvent closes the screen.
 */
package com.braradex.app.device.activity.binding

import android.Manifest
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.dhaval2404.imagepicker.util.FileUriUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.activity.binding.utils.scanResultToTypePage
import com.braradex.app.device.databinding.ActivityScanQrcodeBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.app.device.popup.CustomDeviceAddPopup
import com.braradex.app.device.utils.ChooseType
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.vibrate
import com.braradex.core.common.utils.showCameraPermissionByBind
import org.greenrobot.eventbus.Subscribe

//"添加设备" - "通过扫码添加"
class ScanQrCodeActivity : BaseBindingActivity<ActivityScanQrcodeBinding>(), QRCodeView.Delegate  {

    /**
     * Must be null or the exact name of a ChooseType constant, because ChooseType.valueOf throws
     * IllegalArgumentException for any other string.
     */
    @JvmField
    @Autowired
    var bindType: String? = null

    /**
     * When true, the other-way button is hidden, so only scanning and manual entry are offered.
     */
    @JvmField
    @Autowired
    var scanDeviceId = false


    /**
     * Built lazily, so the popup and its callback are created only on the first manual-add click
     * and then reused.
     */
    private val deviceAddPopup by lazy {
        xPopup.setPopupCallback(DeviceAddPopupCallback(this))
            .asCustom(CustomDeviceAddPopup(this)) as CustomDeviceAddPopup
    }

    init {
        bindEventBus()
    }

    override fun getBinding(inflater: LayoutInflater): ActivityScanQrcodeBinding {
        return ActivityScanQrcodeBinding.inflate(inflater)
    }

    override fun initView() =binding.run{
        super.initView()
        zxingView.setDelegate(this@ScanQrCodeActivity)

        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })

        LogUtils.e(">>>>> type == ${bindType?.let { ChooseType.valueOf(it) }}")

        // "手动添加"按钮的文字
        llNext.btnNext.setText(R.string.add_by_user)

        // "WiFi"方式按钮的显示与隐藏
        btnOtherWay.visibility = if (scanDeviceId) View.GONE else View.VISIBLE

        // isSelected mirrors the flashlight state: a first click finds it unselected, opens the
        // light and marks the button selected, and the next click reverses both.
        btnLightSwitch.debouncedClicks {
            if (it.isSelected){
                zxingView.closeFlashlight()
            } else{
                zxingView.openFlashlight()
            }
            it.isSelected = !it.isSelected
        }

        // Opens a gallery-only picker, and the chosen image comes back through
        // startForProfileImageResult.
        btnPhoto.debouncedClicks {
            ImagePicker.with(this@ScanQrCodeActivity)
                .galleryOnly()
                .createIntent { intent ->
                    startForProfileImageResult.launch(intent)
                }
        }

        btnOtherWay.debouncedClicks {
            ARouter.getInstance().build("/device/add_wifi_choose").navigation()
        }
        llNext.btnNext.debouncedClicks {
            showDeviceAddPopup()
        }
    }


    /**
     * Runs on every return to the foreground, which is needed because onStop stops the camera, so
     * the preview and recognition must be restarted here.
     */
    override fun onStart() {
        super.onStart()
        checkCameraPermission{
            startCamera()
        }
    }

    private fun startCamera(){
        binding.zxingView.startCamera() // 打开后置摄像头开始预览，但是并未开始识别
        binding.zxingView.startSpotAndShowRect() // 显示扫描框，并开始识别
    }


    override fun onStop() {
        //关闭二维码视图识别
        binding.zxingView.stopCamera()
        super.onStop()
    }



    /**
     * The camera is stopped first so that recognition does not fire behind the popup. The string
     * passed to the popup's listener is used as the device id in toBind.
     */
    private fun showDeviceAddPopup(){
        binding.zxingView.stopCamera()
        deviceAddPopup.setOnClickListener {
                    toBind(it)
                }.show()
    }

    override fun onDestroy() {
        //关闭二维码识别
        binding.zxingView.onDestroy()
        super.onDestroy()
    }

    //返回添加设备主页时关闭当前页
    @Subscribe
    fun onEvent(event: AddBackHomePageEvent) {
        finish()
    }


    /**
     * Runs action at once if CAMERA is already granted. Otherwise it shows an explanation popup
     * first. Confirming there triggers the system request, and action runs only if all the
     * requested permissions are granted. Declining closes the screen, while a denial at the system
     * prompt leaves the screen open with no camera.
     */
    private fun checkCameraPermission(action: () -> Unit) {
        if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            action()
        } else {
            xPopup.showCameraPermissionByBind(this) { isConfirm ->
                if (isConfirm) {
                    XXPermissions.with(this)
                        .permission(Manifest.permission.CAMERA)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                if (all) {
                                    action()
                                }
                            }
                        })
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Called both for camera scans and for decodeQRCode on a picked image, and result may be null.
     * A null from scanResultToTypePage means the text was not handled, so a toast is shown
     * instead. For example, with no bindType extra, type is null and the call still proceeds.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        LogUtils.e("result :: ${result ?: "[empty]"}")
        vibrate()

        val type = bindType?.let { ChooseType.valueOf(it) }
        result.scanResultToTypePage(type) ?: run {
            ToastUtils.showShort(R.string.scan_result_error)
        }
    }

    private fun toBind(uuid: String) {
        ARouter.getInstance().build("/device/binding_connect").withString("deviceId", uuid)
            .navigation()
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.showShort(R.string.open_camera_error)
    }

    override fun isFitWindow(): Boolean {
        return false
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * as the Activity Result API requires.
     */
    private val startForProfileImageResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            val resultCode = result.resultCode
            val data = result.data
            // Recognition is resumed whatever the outcome, including a cancelled pick.
            binding.zxingView.startSpotAndShowRect()
                // 显示扫描框
            if (resultCode == Activity.RESULT_OK) {
                val fileUri = data?.data
                // With RESULT_OK, data is assumed to carry a URI, and the !! throws if it does
                // not. A path that cannot be resolved skips decoding silently.
                val filePath: String? = FileUriUtils.getRealPath(this.applicationContext, fileUri!!)
                if (filePath != null) {
                    binding.zxingView.decodeQRCode(filePath)
                }
            } else if (resultCode == ImagePicker.RESULT_ERROR) {
                ToastUtils.showShort(ImagePicker.getError(data))
            }
        }

}
