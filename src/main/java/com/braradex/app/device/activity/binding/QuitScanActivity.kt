/*
 * Runs a QR scan page, with a list of alternative binding ways shown beneath the camera view. The
 * camera starts in onStart once camera permission is present, or once it is granted after a
 * consent popup, and it stops in onStop. Decoded codes arrive through the QRCodeView.Delegate
 * callbacks and are handed to scanResultToBindPage. Picking a list entry routes by ChooseType to a
 * guide, scan or Bluetooth page, and an AddBackHomePageEvent from the event bus closes the page.
 */
package com.braradex.app.device.activity.binding

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.activity.binding.utils.scanResultToBindPage
import com.braradex.app.device.databinding.ActivityQuitScanBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.app.device.utils.BindingConfig
import com.braradex.app.device.utils.ChooseType
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.vibrate
import com.braradex.core.common.utils.showCameraPermissionByBind
import com.braradex.core.ui.ktx.onLeftClick
import org.greenrobot.eventbus.Subscribe

class QuitScanActivity :
    BaseBindingActivity<ActivityQuitScanBinding>(), QRCodeView.Delegate {

    /**
     * This reuses the binding-way adapter from AddMainChooseActivity, and initView fills it with
     * BindingConfig.bindingWay.
     */
    private val mainChooseAdapter = AddMainChooseActivity.MainBindAdapter()

    init {
        // This runs from the constructor, so registration happens once per instance before any
        // lifecycle callback, and onEvent is the subscriber it serves.
        bindEventBus(this)
    }

    override fun getBinding(inflater: LayoutInflater): ActivityQuitScanBinding =
        ActivityQuitScanBinding.inflate(inflater)

    override fun getStatusColor(): Int = android.R.color.transparent

    override fun isFitWindow(): Boolean = false

    override fun initView() {
        super.initView()
        binding.zxingView.setDelegate(this)
        binding.list.layoutManager = LinearLayoutManager(applicationContext)
        binding.list.adapter = mainChooseAdapter
        mainChooseAdapter.submitList(BindingConfig.bindingWay)
    }

    override fun initClicks() {
        super.initClicks()
        binding.titleBar.onLeftClick().observeOnEach {
            finish()
        }
        binding.btnLightSwitch.debouncedClicks {
            // isSelected tracks the flashlight, where selected means on; a click while selected
            // turns the light off and shows light_off, and then the flag flips.
            if (it.isSelected) {
                binding.zxingView.closeFlashlight()
                binding.btnLightSwitch.setText(R.string.light_off)
            } else {
                binding.zxingView.openFlashlight()
                binding.btnLightSwitch.setText(R.string.light_on)
            }
            it.isSelected = !it.isSelected
        }
        // The clicked position is looked up in the adapter, and a position with no item does
        // nothing.
        mainChooseAdapter.debouncedItemClicks {
            mainChooseAdapter.getItem(it)?.let { entity ->
                toConfigure(entity.type)
            }
        }
    }

    private fun toConfigure(type: ChooseType) {
        // AP and LINK open the add guide with the type name. G4 and LAN open a QR scan that
        // expects a device id and pass the type as bindType. BLE opens the Bluetooth page, and
        // every other type opens the guide without a type.
        when (type) {
            ChooseType.AP, ChooseType.LINK -> {
                ARouter.getInstance()
                    .build("/device/add_guide")
                    .withString("type", type.name)
                    .navigation()
            }
            ChooseType.G4, ChooseType.LAN -> {
                ARouter.getInstance()
                    .build("/device/qr_scan")
                    .withBoolean("scanDeviceId", true)
                    .withString("bindType", type.name)
                    .navigation()
            }
            ChooseType.BLE -> {
                ARouter.getInstance()
                    .build("/device_bind/bt")
                    .navigation()
            }
            else -> {
                ARouter.getInstance()
                    .build("/device/add_guide")
                    .navigation()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Permission is checked on every onStart, so the preview resumes after onStop has stopped
        // it, for example when the user returns from a page opened by toConfigure.
        checkCameraPermission {
            startCamera()
        }
    }

    private fun startCamera() {
        binding.zxingView.startCamera() // 打开后置摄像头开始预览，但是并未开始识别
        binding.zxingView.startSpotAndShowRect() // 显示扫描框，并开始识别
    }

    override fun onStop() {
        // The camera is stopped before super.onStop so the preview is released while the view is
        // still bound.
        binding.zxingView.stopCamera() // 关闭摄像头预览，并且隐藏扫描框
        super.onStop()
    }

    private fun checkCameraPermission(action: () -> Unit) {
        if (XXPermissions.isGranted(this, Permission.CAMERA)) {
            action()
        } else {
            // Before the system request, a consent popup is shown, and declining it closes the
            // page. After the request, action runs only if all requested permissions were granted;
            // a denial leaves the page open with no camera.
            xPopup.showCameraPermissionByBind(this) { agree ->
                if (agree) {
                    XXPermissions.with(this)
                        .permission(Permission.CAMERA)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                if (all) {
                                    action()
                                }
                            }

                            override fun onDenied(
                                permissions: MutableList<String>,
                                never: Boolean
                            ) {
                                super.onDenied(permissions, never)
                            }
                        })
                } else {
                    finish()
                }
            }
        }
    }

    override fun onScanQRCodeSuccess(result: String?) {
        LogUtils.e("onScanQRCodeSuccess result:" + (result ?: "[empty]"))
        vibrate() // 震动
        // Results that contain the vendor scan link are cut to the text after cameraID=, and
        // substringAfter returns the whole string when that marker is missing. Other results pass
        // through unchanged, and a null result stays null.
        val newResult = result?.let {
            if (it.contains("https://scan.vendor.example")) {
                it.substringAfter("cameraID=")
            } else {
                it
            }
        }
        LogUtils.e("onScanQRCodeSuccess newResult:$newResult")
        // A null result from scanResultToBindPage, for example for an unrecognised code, shows
        // scan_result_error instead.
        newResult.scanResultToBindPage() ?: ToastUtils.showShort(R.string.scan_result_error)
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // 摄像头环境亮度发生变化
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.showShort(R.string.open_camera_error)
    }

    // 收到返回首页事件时关闭页面
    @Subscribe
    public fun onEvent(event: AddBackHomePageEvent) {
        // This closes the scan page when ConnectActivity's cancel confirmation posts
        // AddBackHomePageEvent.
        finish()
    }
}
